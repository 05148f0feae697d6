package dorbenix.mobilewebserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the MIDlet in MicroEmulator's Headless mode inside the test JVM, and talks to its server. */
public class Phone {

    public static final File E = new File(System.getProperty("user.home"), ".microemulator/filesystem/E:");
    public static final File DOCROOT = new File(E, "httpd4mobile");

    public static httpd4mobile start() throws Exception {
        E.mkdirs();
        Headless.main(new String[]{"--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem", "dorbenix.mobilewebserver.httpd4mobile"});
        httpd4mobile midlet = (httpd4mobile) MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 50 && midlet.getDisplay().getCurrent() == null; i++) {
            Thread.sleep(100);
        }
        return midlet;
    }

    /** Presses a command on the screen shown now, as the phone does, and returns the next screen. */
    public static Displayable press(httpd4mobile midlet, javax.microedition.lcdui.Command command) throws Exception {
        midlet.commandAction(command, midlet.getDisplay().getCurrent());
        Thread.sleep(300);
        return midlet.getDisplay().getCurrent();
    }

    /** Next, Next, Start with the settings made on the forms so far; waits for the server. */
    public static void startServer(httpd4mobile midlet) throws Exception {
        press(midlet, midlet.get_okCommand1());
        press(midlet, midlet.get_okCommand8());
        for (int i = 0; i < 50 && midlet.get_AusgabeForm().size() == 0; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(1000);
    }

    public static void put(String name, byte[] data) throws Exception {
        DOCROOT.mkdirs();
        Files.write(new File(DOCROOT, name).toPath(), data);
    }

    /** Sends a raw request to 127.0.0.1:80 and returns the whole answer, "" when the server closed unanswered. */
    public static String http(String request) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", 80)) {
            OutputStream out = socket.getOutputStream();
            out.write(request.getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int len; (len = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, len);
            }
            return answer.toString("ISO-8859-1");
        }
    }

    public static String get(String path) throws Exception {
        return http("GET " + path + " HTTP/1.0\r\n\r\n");
    }
}
