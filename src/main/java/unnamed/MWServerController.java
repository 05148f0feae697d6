package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ServerSocketConnection;
import javax.microedition.io.SocketConnection;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMItem;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Server controller: serves the document root file:///<drive>httpd4mobile/ on port 80 in threads
 * of its own, counts the traffic against the limit and shows the figures on the status form.
 */
public class MWServerController
        implements Runnable {

    private long maxBytes;
    private String root;
    private Display display;
    private ChoiceGroup modules;
    private String ip = "";
    private long bytesIn;
    private long bytesOut;
    private int connections;
    private int active;
    private StringItem[] lines = new StringItem[8];
    private Vector log = new Vector();
    /** request path of each module, in the order of the module form */
    private static final String PATHS[] = {"/cam", "/audio", "/contacts", "/sms", "/files/", "/upload", "/info", "/jokes", "/status", "/log"};

    public MWServerController(Form status, long maxBytes, String drive, Display display, ChoiceGroup modules) {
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
                Logger.log("Info: MWServerController -> run() Document root " + root + " created.");
            }
            dir.close();
        } catch (Exception e) {
            Logger.log("Error: MWServerController -> run() Document root " + root + " not available. Java Exception:" + e);
        }
        try {
            ServerSocketConnection server = (ServerSocketConnection) Connector.open("socket://:80");
            ip = server.getLocalAddress();
            Logger.log("Info: MWServerController -> run() httpd4mobile listens on http://" + ip + "/");
            while (true) {
                final StreamConnection conn = server.acceptAndOpen();
                new Thread(new Runnable() {
                    public void run() {
                        serve(conn);
                    }
                }).start();
            }
        } catch (Exception e) {
            Logger.log("Error: MWServerController -> run() Server stopped. Java Exception:" + e);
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
     * A module answers only while its switch is on in the module form.
     */
    private void serve(StreamConnection conn) {
        count(0, 0, 1, 1);
        String client = "";
        String request = "";
        String code = "-";
        final int sent[] = {0};
        try {
            client = ((SocketConnection) conn).getAddress();
            if (limitReached()) {
                Logger.log("Info: MWServerController -> serve() Data traffic limit reached, request of " + client + " refused.");
                return;
            }
            InputStream in = conn.openInputStream();
            final OutputStream raw = conn.openOutputStream();
            OutputStream out = new OutputStream() {
                public void write(int b) throws IOException {
                    raw.write(b);
                    count(0, 1, 0, 0);
                    sent[0]++;
                }

                public void write(byte[] b, int off, int len) throws IOException {
                    raw.write(b, off, len);
                    count(0, len, 0, 0);
                    sent[0] += len;
                }
            };
            request = readLine(in);
            Hashtable headers = new Hashtable();
            String header;
            while ((header = readLine(in)).length() > 0) {
                headers.put(header.substring(0, header.indexOf(':')).toLowerCase(), header.substring(header.indexOf(':') + 1).trim());
            }
            String path = request.substring(request.indexOf(' ') + 1, request.lastIndexOf(' '));
            String query = "";
            if (path.indexOf('?') != -1) {
                query = path.substring(path.indexOf('?') + 1);
                path = path.substring(0, path.indexOf('?'));
            }
            path = decode(path);
            Logger.log("Info: MWServerController -> serve() " + client + " " + request);
            int module = -1;
            for (int i = 0; i < PATHS.length; i++) {
                if (path.equals(PATHS[i]) || (i == 4 && path.startsWith(PATHS[i]))) {
                    module = i;
                }
            }
            if (module != -1 && !modules.isSelected(module)) {
                code = page(out, "403 Forbidden", "403 Forbidden: module " + modules.getString(module) + " is switched off.");
            } else if (module == 0) {
                code = cam(out);
            } else if (module == 1) {
                String sec = param(query, "sec");
                code = audio(out, sec == null ? 5 : Integer.parseInt(sec));
            } else if (module == 2) {
                code = contacts(out, param(query, "name"), param(query, "tel"));
            } else if (module == 3) {
                code = sms(out, param(query, "to"), param(query, "text"));
            } else if (module == 7) {
                code = jokes(out, param(query, "do"));
            } else if (module == 4) {
                code = files(out, path.substring(PATHS[4].length()));
            } else if (module == 5) {
                code = upload(out, in, request.startsWith("POST"), headers);
            } else if (module == 6) {
                code = info(out);
            } else if (module == 8) {
                refresh();
                StringBuffer table = new StringBuffer("<table border=\"1\">");
                for (int i = 0; i < lines.length; i++) {
                    table.append("<tr><td>" + (i < 7 ? lines[i].getLabel() : "0&gt;n") + "</td><td>" + lines[i].getText() + "</td></tr>");
                }
                code = page(out, "200 OK", table.append("</table>").toString());
            } else if (module == 9) {
                StringBuffer table = new StringBuffer("<table border=\"1\"><tr><th>Time</th><th>Client</th><th>Request</th><th>Status</th><th>Bytes</th></tr>");
                for (int i = 0; i < log.size(); i++) {
                    table.append(log.elementAt(i));
                }
                code = page(out, "200 OK", table.append("</table>").toString());
            } else if (path.equals("/") && !exists(root + "index.html")) {
                StringBuffer links = new StringBuffer("<h1>httpd4mobile</h1>");
                for (int i = 0; i < PATHS.length; i++) {
                    if (modules.isSelected(i)) {
                        links.append("<a href=\"" + PATHS[i] + "\">" + modules.getString(i) + "</a><br>");
                    }
                }
                code = page(out, "200 OK", links.toString());
            } else {
                code = sendFile(out, root + (path.equals("/") ? "index.html" : path.substring(1)));
            }
            out.close();
            in.close();
        } catch (Exception e) {
            Logger.log("Error: MWServerController -> serve() Request " + request + " of " + client + " failed. Java Exception:" + e);
        } finally {
            try {
                conn.close();
            } catch (Exception e) {
            }
            count(0, 0, 0, -1);
            log.addElement("<tr><td>" + new Date() + "</td><td>" + client + "</td><td>" + request + "</td><td>" + code + "</td><td>" + sent[0] + "</td></tr>");
        }
    }

    private String readLine(InputStream in) throws Exception {
        StringBuffer line = new StringBuffer();
        int read = 0;
        int ch;
        while ((ch = in.read()) != -1) {
            read++;
            if (ch == '\n') {
                break;
            }
            if (ch != '\r') {
                line.append((char) ch);
            }
        }
        count(read, 0, 0, 0);
        return line.toString();
    }

    /**
     * Sends the bytes of a file, 404 when it is missing or a folder.
     */
    private String sendFile(OutputStream out, String url) throws Exception {
        FileConnection fc = (FileConnection) Connector.open(url, Connector.READ);
        if (!fc.exists() || fc.isDirectory()) {
            fc.close();
            return page(out, "404 Not Found", "404 Not Found: " + url);
        }
        String type = "application/octet-stream";
        String types[] = {".html", "text/html", ".htm", "text/html", ".txt", "text/plain", ".png", "image/png", ".jpg", "image/jpeg", ".gif", "image/gif"};
        for (int i = 0; i < types.length; i += 2) {
            if (url.toLowerCase().endsWith(types[i])) {
                type = types[i + 1];
            }
        }
        writeHead(out, "200 OK", type, fc.fileSize());
        InputStream file = fc.openInputStream();
        byte buffer[] = new byte[1024];
        int len;
        while ((len = file.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        file.close();
        fc.close();
        return "200 OK";
    }

    private boolean exists(String url) throws Exception {
        FileConnection fc = (FileConnection) Connector.open(url, Connector.READ);
        boolean exists = fc.exists();
        fc.close();
        return exists;
    }

    /**
     * File Download: /files/ lists the roots, /files/<root>/<path> a folder's entries as links or
     * a file's bytes.
     */
    private String files(OutputStream out, String path) throws Exception {
        StringBuffer links = new StringBuffer("<h1>/" + path + "</h1>");
        Enumeration entries;
        if (path.length() == 0) {
            entries = FileSystemRegistry.listRoots();
        } else {
            FileConnection fc = (FileConnection) Connector.open("file:///" + path, Connector.READ);
            if (!fc.exists() || !fc.isDirectory()) {
                fc.close();
                return sendFile(out, "file:///" + path);
            }
            entries = fc.list();
            fc.close();
        }
        while (entries.hasMoreElements()) {
            String entry = (String) entries.nextElement();
            links.append("<a href=\"" + PATHS[4] + path + entry + "\">" + entry + "</a><br>");
        }
        return page(out, "200 OK", links.toString());
    }

    /**
     * File Upload: GET shows the form, POST stores the posted file under its own name in the
     * document root.
     */
    private String upload(OutputStream out, InputStream in, boolean post, Hashtable headers) throws Exception {
        if (!post) {
            return page(out, "200 OK", "<form method=\"post\" action=\"/upload\" enctype=\"multipart/form-data\"><input type=\"file\" name=\"file\"><input type=\"submit\" value=\"Upload\"></form>");
        }
        byte body[] = new byte[Integer.parseInt((String) headers.get("content-length"))];
        int done = 0;
        int len;
        while (done < body.length && (len = in.read(body, done, body.length - done)) > 0) {
            done += len;
            count(len, 0, 0, 0);
        }
        char chars[] = new char[body.length];
        for (int i = 0; i < body.length; i++) {
            chars[i] = (char) (body[i] & 0xff);
        }
        String text = new String(chars);
        String type = (String) headers.get("content-type");
        String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
        int name = text.indexOf("filename=\"") + 10;
        String file = text.substring(name, text.indexOf('"', name));
        file = file.substring(Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\')) + 1);
        int from = text.indexOf("\r\n\r\n", name) + 4;
        int size = text.indexOf(boundary, from) - from;
        FileConnection fc = (FileConnection) Connector.open(root + file);
        if (!fc.exists()) {
            fc.create();
        }
        fc.truncate(0);
        OutputStream stored = fc.openOutputStream();
        stored.write(body, from, size);
        stored.close();
        fc.close();
        Logger.log("Info: MWServerController -> upload() " + file + " stored, " + size + " bytes.");
        return page(out, "200 OK", "Stored " + file + " (" + size + " bytes) in " + root);
    }

    /**
     * Phone Infos: the microedition.* properties and the memory.
     */
    private String info(OutputStream out) throws Exception {
        String names[] = {"microedition.platform", "microedition.configuration", "microedition.profiles", "microedition.encoding", "microedition.locale", "microedition.hostname", "microedition.commports", "microedition.io.file.FileConnection.version", "microedition.pim.version", "microedition.media.version", "microedition.smsc"};
        StringBuffer table = new StringBuffer("<table border=\"1\">");
        for (int i = 0; i < names.length; i++) {
            table.append("<tr><td>" + names[i] + "</td><td>" + System.getProperty(names[i]) + "</td></tr>");
        }
        table.append("<tr><td>Free memory</td><td>" + Runtime.getRuntime().freeMemory() + "</td></tr>");
        table.append("<tr><td>Total memory</td><td>" + Runtime.getRuntime().totalMemory() + "</td></tr>");
        return page(out, "200 OK", table.append("</table>").toString());
    }

    /**
     * CAM Picture: a snapshot of the camera as PNG.
     */
    private String cam(OutputStream out) throws Exception {
        Player player = Manager.createPlayer("capture://video");
        try {
            player.realize();
            VideoControl video = (VideoControl) player.getControl("VideoControl");
            video.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
            player.start();
            return send(out, "200 OK", "image/png", video.getSnapshot("encoding=png"));
        } finally {
            player.close();
        }
    }

    /**
     * Audio Record: sec seconds of the microphone as WAV.
     */
    private String audio(OutputStream out, int sec) throws Exception {
        Player player = Manager.createPlayer("capture://audio");
        try {
            player.realize();
            RecordControl record = (RecordControl) player.getControl("RecordControl");
            ByteArrayOutputStream wav = new ByteArrayOutputStream();
            record.setRecordStream(wav);
            record.startRecord();
            player.start();
            Thread.sleep(sec * 1000L);
            record.commit();
            return send(out, "200 OK", "audio/x-wav", wav.toByteArray());
        } finally {
            player.close();
        }
    }

    /**
     * Contact list: with name and tel the contact is added, else the list comes as vCard.
     */
    private String contacts(OutputStream out, String name, String tel) throws Exception {
        PIM pim = PIM.getInstance();
        ContactList list = (ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
        try {
            if (name != null && tel != null) {
                Contact contact = list.createContact();
                contact.addString(Contact.FORMATTED_NAME, PIMItem.ATTR_NONE, name);
                contact.addString(Contact.TEL, PIMItem.ATTR_NONE, tel);
                contact.commit();
                return page(out, "200 OK", "Contact " + name + " (" + tel + ") added.");
            }
            ByteArrayOutputStream cards = new ByteArrayOutputStream();
            Enumeration items = list.items();
            while (items.hasMoreElements()) {
                pim.toSerialFormat((PIMItem) items.nextElement(), cards, "UTF-8", "VCARD/2.1");
            }
            return send(out, "200 OK", "text/x-vcard", cards.toByteArray());
        } finally {
            list.close();
        }
    }

    /**
     * Send SMS: without to and text a form, else the text goes to sms://<to>.
     */
    private String sms(OutputStream out, String to, String text) throws Exception {
        if (to == null || text == null) {
            return page(out, "200 OK", "<form action=\"/sms\">To: <input name=\"to\"><br>Text: <input name=\"text\"><br><input type=\"submit\" value=\"Send\"></form>");
        }
        MessageConnection connection = (MessageConnection) Connector.open("sms://" + to);
        try {
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            connection.send(message);
        } finally {
            connection.close();
        }
        Logger.log("Info: MWServerController -> sms() SMS to " + to + " sent.");
        return page(out, "200 OK", "SMS to " + to + " sent.");
    }

    /**
     * Phone Jokes: vibration, backlight or a tone on the phone.
     */
    private String jokes(OutputStream out, String joke) throws Exception {
        String done;
        if ("vibra".equals(joke)) {
            done = "vibrate: " + display.vibrate(2000);
        } else if ("light".equals(joke)) {
            done = "flashBacklight: " + display.flashBacklight(2000);
        } else if ("tone".equals(joke)) {
            Manager.playTone(69, 1000, 100);
            done = "tone played";
        } else {
            return page(out, "200 OK", "<a href=\"/jokes?do=vibra\">vibra</a><br><a href=\"/jokes?do=light\">light</a><br><a href=\"/jokes?do=tone\">tone</a>");
        }
        Logger.log("Info: MWServerController -> jokes() " + done);
        return page(out, "200 OK", done);
    }

    /**
     * Returns the decoded value of a query parameter, null when it is missing.
     */
    private static String param(String query, String name) throws Exception {
        String pairs = "&" + query;
        int at = pairs.indexOf("&" + name + "=");
        if (at == -1) {
            return null;
        }
        String value = pairs.substring(at + name.length() + 2);
        if (value.indexOf('&') != -1) {
            value = value.substring(0, value.indexOf('&'));
        }
        return decode(value.replace('+', ' '));
    }

    private static String decode(String text) throws Exception {
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '%' && i + 2 < text.length()) {
                decoded.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                decoded.write(text.substring(i, i + 1).getBytes("UTF-8"));
            }
        }
        return new String(decoded.toByteArray(), "UTF-8");
    }

    private void writeHead(OutputStream out, String code, String type, long length) throws Exception {
        out.write(("HTTP/1.0 " + code + "\r\nServer: httpd4mobile 1.1\r\nContent-Type: " + type + "\r\nContent-Length: " + length + "\r\nConnection: close\r\n\r\n").getBytes());
    }

    private String send(OutputStream out, String code, String type, byte[] body) throws Exception {
        writeHead(out, code, type, body.length);
        out.write(body);
        return code;
    }

    private String page(OutputStream out, String code, String body) throws Exception {
        return send(out, code, "text/html; charset=UTF-8", ("<html><head><title>httpd4mobile</title></head><body>" + body + "</body></html>").getBytes("UTF-8"));
    }
}
