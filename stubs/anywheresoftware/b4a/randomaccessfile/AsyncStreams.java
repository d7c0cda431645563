// Stand-in for the B4A runtime's AsyncStreams: reads on a thread and raises <event>_newdata(bytes)
// on the main thread, writes in order on another; a failure raises <event>_error.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncStreams {
    private InputStream in;
    private OutputStream out;
    private ExecutorService writer;
    private volatile boolean closed;
    private BA ba;
    private String event;

    public void Initialize(BA ba, final InputStream in, OutputStream out, String eventName) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul);
        this.in = in;
        this.out = out;
        closed = false;
        writer = Executors.newSingleThreadExecutor();
        // The read thread starts whether or not in is null, while the B4A library accepts a null
        // input stream for write-only use.
        new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = in.read(buffer)) > 0;) {
                    final byte[] data = Arrays.copyOf(buffer, n);
                    post("_newdata", data);
                }
                post("_terminated");
            } catch (IOException e) {
                failed(e);
            }
        }).start();
    }

    private void post(final String suffix, final Object... params) {
        BA.handler.post(() -> {
            if (!closed)
                ba.raiseEvent(this, event + suffix, params);
        });
    }

    private void failed(IOException e) {
        if (closed)
            return;
        ba.setLastException(e);
        post("_error");
    }

    public boolean IsInitialized() {
        return in != null;
    }

    /**
     * This always returns true and queues without limit, while the B4A library returns false when
     * its write queue is full.
     */
    public boolean Write(byte[] data) {
        final byte[] copy = data.clone();
        final OutputStream target = out;
        writer.execute(() -> {
            try {
                target.write(copy);
                target.flush();
            } catch (IOException e) {
                failed(e);
            }
        });
        return true;
    }

    public void Close() {
        if (in == null)
            return;
        closed = true;
        final InputStream i = in;
        final OutputStream o = out;
        in = null;
        out = null;
        writer.execute(() -> {
            try {
                o.close();
                i.close();
            } catch (IOException e) {
                BA.LogInfo(e.toString());
            }
        });
        writer.shutdown();
    }
}
