package dorbenix.mobilewebserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The modules that run on the phone's own APIs, all switched on. */
public class ModulesTest {

    static httpd4mobile midlet;

    @BeforeClass
    public static void startServer() throws Exception {
        midlet = Phone.start();
        Phone.press(midlet, midlet.get_okCommand7());
        Phone.startServer(midlet);
    }

    @Test
    public void fileDownloadListsRootsFoldersAndFiles() throws Exception {
        Phone.put("dl.txt", "download me".getBytes());
        assertTrue(Phone.get("/files/").contains("<a href=\"/files/E:/\">"));
        assertTrue(Phone.get("/files/E:/httpd4mobile/").contains("<a href=\"/files/E:/httpd4mobile/dl.txt\">"));
        assertTrue(Phone.get("/files/E:/httpd4mobile/dl.txt").endsWith("\r\n\r\ndownload me"));
    }

    @Test
    public void fileUploadStoresPostedFileInDocumentRoot() throws Exception {
        assertTrue(Phone.get("/upload").contains("enctype=\"multipart/form-data\""));
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"up.bin\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n\u0000\u00ff\r\nbytes\r\n--XyZ--\r\n";
        String answer = Phone.http("POST /upload HTTP/1.0\r\nContent-Type: multipart/form-data; boundary=XyZ\r\n"
                + "Content-Length: " + body.length() + "\r\n\r\n" + body);
        assertTrue(answer, answer.contains("Stored up.bin (9 bytes)"));
        assertArrayEquals("\u0000\u00ff\r\nbytes".getBytes("ISO-8859-1"), Files.readAllBytes(new File(Phone.DOCROOT, "up.bin").toPath()));
    }

    @Test
    public void phoneInfosShowPropertiesAndMemory() throws Exception {
        String info = Phone.get("/info");
        assertTrue(info, info.contains("<td>microedition.platform</td><td>MicroEmulator-2.0</td>"));
        assertTrue(info, info.contains("<td>Total memory</td><td>"));
    }

    @Test
    public void serverStatusAndLogShowServedRequests() throws Exception {
        Phone.get("/nothing.html");
        Thread.sleep(300); // the server counts the connection closed just after the answer's end
        String status = Phone.get("/status");
        assertTrue(status, status.contains("<td>Root Path: </td><td>file:///E:/httpd4mobile/</td>"));
        assertTrue(status.contains("<td>Active_Conn: </td><td>1</td>"));
        String log = Phone.get("/log");
        assertTrue(log, log.contains("<td>GET /nothing.html HTTP/1.0</td><td>404 Not Found</td>"));
    }

    @Test
    public void switchedOffModuleIsRefusedAndLeftOffTheIndex() throws Exception {
        assertTrue(Phone.get("/").contains("<a href=\"/info\">"));
        midlet.get_choiceGroup3().setSelectedIndex(6, false);
        try {
            assertTrue(Phone.get("/info").startsWith("HTTP/1.0 403"));
            assertFalse(Phone.get("/").contains("<a href=\"/info\">"));
        } finally {
            midlet.get_choiceGroup3().setSelectedIndex(6, true);
        }
    }
}
