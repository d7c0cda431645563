// Stand-in for the Windows PC program that the Connections and Send screens talk to. Every message
// ends with <EOF>. Received files are saved in its folder; its printer is a stand-in that appends a
// line to printer.log there.
// Usage: java pcserver.PcServer <port> <password> <machine name> <printers, "*" before the one in use> <folder> [bind address]
package pcserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class PcServer {
    public static final String VERSION = "5";
    static final String RESOLUTIONS = "300 dpi,*600 dpi", PAPERS = "Letter,*A4,Labels 4x6";
    private static final byte[] EOF = "<EOF>".getBytes(StandardCharsets.ISO_8859_1);
    private final String password, name, printers;
    private final File folder;
    private final ServerSocket server;
    private volatile Session active;

    public PcServer(String bind, int port, String password, String name, String printers, File folder)
            throws IOException {
        this.password = password;
        this.name = name;
        this.printers = printers.isEmpty() ? "0" : printers;
        this.folder = folder;
        folder.mkdirs();
        server = bind == null ? new ServerSocket(port) : new ServerSocket(port, 50, InetAddress.getByName(bind));
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    new Thread(new Session(s)).start();
                }
            } catch (IOException e) {
                // stopped
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        new PcServer(args.length > 5 ? args[5] : null, Integer.parseInt(args[0]), args[1], args[2], args[3],
                new File(args[4]));
        System.out.println("PC server on port " + args[0] + ", folder " + args[4]);
        Thread.currentThread().join();
    }

    /** Stops: tells the app in session (Clos), then closes. */
    public void stop() throws IOException {
        Session s = active;
        try {
            if (s != null)
                s.send("Clos");
        } catch (IOException e) {
            // the app has already gone
        }
        server.close();
    }

    private class Session implements Runnable {
        private final Socket socket;
        private OutputStream file;
        private String fileName = "";
        private String[] job;
        private int real, center, resolution = -1, paper = -1;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(String message) throws IOException {
            socket.getOutputStream().write((message + "<EOF>").getBytes(StandardCharsets.ISO_8859_1));
            socket.getOutputStream().flush();
        }

        public void run() {
            try (Socket s = socket) {
                InputStream in = s.getInputStream();
                ByteArrayOutputStream pending = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;) {
                    pending.write(buffer, 0, n);
                    byte[] data = pending.toByteArray();
                    int start = 0;
                    for (int end; (end = indexOf(data, start)) >= 0; start = end + EOF.length)
                        if (!handle(data, start, end))
                            return;
                    pending.reset();
                    pending.write(data, start, data.length - start);
                }
            } catch (IOException e) {
                // the app went away
            } finally {
                closeFile();
                if (active == this)
                    active = null;
            }
        }

        /** Handles the message data[start, end); false ends the session. */
        private boolean handle(byte[] data, int start, int end) throws IOException {
            String m = new String(data, start, end - start, StandardCharsets.ISO_8859_1);
            switch (m.isEmpty() ? ' ' : m.charAt(0)) {
                case 'M':
                    send("Pmaq" + name + "," + password);
                    break;
                case 'P':
                    if (!m.substring(1).equals(password))
                        send("Paee");
                    else if (active != null && active != this)
                        send("Pomm");
                    else {
                        active = this;
                        send("Pver" + VERSION);
                        send("Pamm" + printers);
                    }
                    break;
                case 'T':
                    real = Integer.parseInt(m.substring(2).trim());
                    break;
                case 'C':
                    center = Integer.parseInt(m.substring(2).trim());
                    break;
                case 'F':
                    job = m.split(",", 8);
                    fileName = new File(job[7].trim()).getName();
                    closeFile();
                    file = new FileOutputStream(new File(folder, fileName));
                    send(job[2].equals("1") ? "Prin" : "Pres" + RESOLUTIONS);
                    break;
                case 'R':
                    resolution = Integer.parseInt(m.substring(1));
                    send("Ppap" + PAPERS);
                    break;
                case 'S':
                    paper = Integer.parseInt(m.substring(1));
                    send("Prin");
                    break;
                case 'G':
                    file.write(data, start + 1, end - start - 1);
                    file.flush();
                    send("Prin");
                    break;
                case 'H':
                    print();
                    break;
                case 'D':
                    return false;
                default:
                    break;
            }
            return true;
        }

        /** The stand-in printer: one line a print job in printer.log. */
        private void print() throws IOException {
            String[] names = printers.split(",");
            String printer = names[Integer.parseInt(job[3])].replace("*", "");
            String line = "file=" + fileName + " printer=" + printer + " copies=" + job[6] + " color=" + job[4]
                    + " portrait=" + job[5] + " real=" + real + " center=" + center + " resolution="
                    + RESOLUTIONS.split(",")[resolution].replace("*", "") + " paper="
                    + PAPERS.split(",")[paper].replace("*", "") + "\n";
            Files.writeString(new File(folder, "printer.log").toPath(), line, StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }

        private void closeFile() {
            try {
                if (file != null)
                    file.close();
            } catch (IOException e) {
                // nothing more to save
            }
            file = null;
        }
    }

    private static int indexOf(byte[] data, int from) {
        outer:
        for (int i = from; i <= data.length - EOF.length; i++) {
            for (int j = 0; j < EOF.length; j++)
                if (data[i + j] != EOF[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
