// Stand-in for the B4A runtime's Socket (real TCP; Connect runs on a background thread and raises
// <event>_connected(successful)) and its ServerSocket's GetMyWifiIP.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketWrapper {
    private Socket socket;
    private String event;

    public void Initialize(String eventName) {
        event = eventName.toLowerCase(BA.cul);
        socket = new Socket();
    }

    public boolean IsInitialized() {
        return socket != null;
    }

    public void Connect(final BA ba, final String host, final int port, final int timeout) {
        final Socket s = socket;
        new Thread(() -> {
            boolean ok = true;
            try {
                s.connect(new InetSocketAddress(host, port), timeout);
            } catch (IOException e) {
                ba.setLastException(e);
                ok = false;
            }
            final boolean result = ok;
            BA.handler.post(() -> {
                if (s == socket)
                    ba.raiseEvent(this, event + "_connected", result);
            });
        }).start();
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void Close() throws IOException {
        Socket s = socket;
        socket = null;
        if (s != null)
            s.close();
    }

    public static class ServerSocketWrapper {
        /** The Wi-Fi address, or 127.0.0.1 when there is none. */
        public String GetMyWifiIP() {
            WifiManager wm = (WifiManager) BA.applicationContext.getSystemService(Context.WIFI_SERVICE);
            int ip = wm.getConnectionInfo().getIpAddress();
            if (ip == 0)
                return "127.0.0.1";
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        }
    }
}
