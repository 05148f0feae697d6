package dorbenix.mobilewebserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import org.microemu.cldc.sms.Connection;

/** The modules that need the phone's devices, played by the stand-ins in stubs/. */
public class DeviceModulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        httpd4mobile midlet = Phone.start();
        Phone.press(midlet, midlet.get_okCommand7());
        Phone.startServer(midlet);
    }

    @Test
    public void camPictureIsPng() throws Exception {
        String answer = Phone.get("/cam");
        assertTrue(answer.contains("Content-Type: image/png\r\n"));
        assertTrue(answer.contains("\r\n\r\n\u0089PNG"));
    }

    @Test
    public void audioRecordLastsTheAskedSeconds() throws Exception {
        String answer = Phone.get("/audio?sec=1");
        assertTrue(answer.contains("Content-Type: audio/x-wav\r\n"));
        String wav = answer.substring(answer.indexOf("\r\n\r\n") + 4);
        assertTrue(wav.startsWith("RIFF"));
        assertEquals(44 + 8000, wav.length(), 800);
    }

    @Test
    public void contactAddedIsInTheVCard() throws Exception {
        Phone.get("/contacts?name=Anna+M%C3%BCller&tel=%2B49301234");
        Phone.get("/contacts?name=Bob&tel=555");
        String cards = new String(Phone.get("/contacts").getBytes("ISO-8859-1"), "UTF-8");
        assertTrue(cards, cards.contains("BEGIN:VCARD\r\nVERSION:2.1\r\nFN:Anna Müller\r\nTEL:+49301234\r\nEND:VCARD\r\n"));
        assertTrue(cards.contains("FN:Bob\r\nTEL:555\r\n"));
    }

    @Test
    public void smsIsSentThroughTheRadio() throws Exception {
        assertTrue(Phone.get("/sms").contains("<input name=\"to\">"));
        Phone.get("/sms?to=%2B491701234567&text=Hello+phone");
        assertTrue(Connection.sent.contains("sms://+491701234567 Hello phone"));
    }

    @Test
    public void jokesReachDisplayAndToneGenerator() throws Exception {
        assertTrue(Phone.get("/jokes?do=vibra").contains("vibrate: "));
        assertTrue(Phone.get("/jokes?do=light").contains("flashBacklight: "));
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertTrue(Phone.get("/jokes?do=tone").contains("tone played"));
        } finally {
            System.setOut(console);
        }
        assertTrue(printed.toString(), printed.toString().contains("Tone stand-in: note 69, 1000 ms, volume 100"));
    }
}
