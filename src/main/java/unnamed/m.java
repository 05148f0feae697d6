package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.ServerSocketConnection;
import javax.microedition.io.SocketConnection;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Server controller: serves the document root file:///<drive>httpd4mobile/ on port 80 in threads
 * of its own, counts the traffic against the limit and shows the figures on the status form.
 */
public class m
        implements Runnable {

    private Form status;
    private int maxBytes;
    private String root;
    private Display display;
    private ChoiceGroup modules;
    private String ip = "";
    private int bytesIn;
    private int bytesOut;
    private int connections;
    private int active;
    private StringItem[] lines = new StringItem[8];

    public m(Form status, int maxBytes, String drive, Display display, ChoiceGroup modules) {
        this.status = status;
        this.maxBytes = maxBytes;
        this.root = "file:///" + drive + "httpd4mobile/";
        this.display = display;
        this.modules = modules;
        String labels[] = {"IP", "Total Traffic(KB)", "Incoming Traffic(KB)", "Outgoing Traffic(KB)", "Connections", "Active_Conn", "Root Path", null};
        for (int i = 0; i < lines.length; i++) {
            lines[i] = new StringItem(labels[i] == null ? null : labels[i] + ": ", "");
            status.append(lines[i]);
        }
        new Thread(this).start();
        new Timer().schedule(new TimerTask() {
            public void run() {
                refresh();
            }
        }, 0, 1000);
    }

    private synchronized void refresh() {
        lines[0].setText(ip);
        lines[1].setText(String.valueOf((bytesIn + bytesOut) / 1024));
        lines[2].setText(String.valueOf(bytesIn / 1024));
        lines[3].setText(String.valueOf(bytesOut / 1024));
        lines[4].setText(String.valueOf(connections));
        lines[5].setText(String.valueOf(active));
        lines[6].setText(root);
        lines[7].setText((bytesIn + bytesOut) / 1024 + ">" + (maxBytes < 0 ? -1 : maxBytes / 1024));
    }

    /**
     * Makes the document root when it is missing, then accepts connections on port 80.
     */
    public void run() {
        try {
            FileConnection dir = (FileConnection) Connector.open(root);
            if (!dir.exists()) {
                dir.mkdir();
                d.a("Info: m -> run() Document root " + root + " created.");
            }
            dir.close();
        } catch (Exception e) {
            d.a("Error: m -> run() Document root " + root + " not available. Java Exception:" + e);
        }
        try {
            ServerSocketConnection server = (ServerSocketConnection) Connector.open("socket://:80");
            ip = server.getLocalAddress();
            d.a("Info: m -> run() httpd4mobile listens on http://" + ip + "/");
            while (true) {
                final StreamConnection conn = server.acceptAndOpen();
                new Thread(new Runnable() {
                    public void run() {
                        serve(conn);
                    }
                }).start();
            }
        } catch (Exception e) {
            d.a("Error: m -> run() Server stopped. Java Exception:" + e);
        }
    }

    private synchronized void count(int in, int out, int conn, int open) {
        bytesIn += in;
        bytesOut += out;
        connections += conn;
        active += open;
    }

    private synchronized boolean limitReached() {
        return maxBytes >= 0 && bytesIn + bytesOut >= maxBytes;
    }

    /**
     * Answers one request. Once the traffic limit is reached the connection is closed unserved.
     */
    private void serve(StreamConnection conn) {
        count(0, 0, 1, 1);
        String client = "";
        String request = "";
        try {
            client = ((SocketConnection) conn).getAddress();
            if (limitReached()) {
                d.a("Info: m -> serve() Data traffic limit reached, request of " + client + " refused.");
                return;
            }
            InputStream in = conn.openInputStream();
            OutputStream out = conn.openOutputStream();
            request = readLine(in);
            while (readLine(in).length() > 0) {
            }
            String path = request.substring(request.indexOf(' ') + 1, request.lastIndexOf(' '));
            d.a("Info: m -> serve() " + client + " " + request);
            sendFile(out, path.equals("/") ? "index.html" : path.substring(1));
            out.close();
            in.close();
        } catch (Exception e) {
            d.a("Error: m -> serve() Request " + request + " of " + client + " failed. Java Exception:" + e);
        } finally {
            try {
                conn.close();
            } catch (Exception e) {
            }
            count(0, 0, 0, -1);
        }
    }

    private String readLine(InputStream in) throws Exception {
        StringBuffer line = new StringBuffer();
        int ch;
        while ((ch = in.read()) != -1 && ch != '\n') {
            count(1, 0, 0, 0);
            if (ch != '\r') {
                line.append((char) ch);
            }
        }
        if (ch == '\n') {
            count(1, 0, 0, 0);
        }
        return line.toString();
    }

    private void sendFile(OutputStream out, String name) throws Exception {
        FileConnection fc = (FileConnection) Connector.open(root + name, Connector.READ);
        if (!fc.exists() || fc.isDirectory()) {
            fc.close();
            send(out, "404 Not Found", "text/html", ("<html><body>404 Not Found: /" + name + "</body></html>").getBytes());
            return;
        }
        String type = "application/octet-stream";
        String types[] = {".html", "text/html", ".htm", "text/html", ".txt", "text/plain", ".png", "image/png", ".jpg", "image/jpeg", ".gif", "image/gif"};
        for (int i = 0; i < types.length; i += 2) {
            if (name.toLowerCase().endsWith(types[i])) {
                type = types[i + 1];
            }
        }
        writeHead(out, "200 OK", type, fc.fileSize());
        InputStream file = fc.openInputStream();
        byte buffer[] = new byte[1024];
        int len;
        while ((len = file.read(buffer)) > 0) {
            out.write(buffer, 0, len);
            count(0, len, 0, 0);
        }
        file.close();
        fc.close();
    }

    private void writeHead(OutputStream out, String code, String type, long length) throws Exception {
        byte head[] = ("HTTP/1.0 " + code + "\r\nServer: httpd4mobile 1.1\r\nContent-Type: " + type + "\r\nContent-Length: " + length + "\r\nConnection: close\r\n\r\n").getBytes();
        out.write(head);
        count(0, head.length, 0, 0);
    }

    private void send(OutputStream out, String code, String type, byte[] body) throws Exception {
        writeHead(out, code, type, body.length);
        out.write(body);
        count(0, body.length, 0, 0);
    }
}
