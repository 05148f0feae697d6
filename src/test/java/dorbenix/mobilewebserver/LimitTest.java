package dorbenix.mobilewebserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LimitTest {

    @Test
    public void requestsStopOnceTheLimitIsReached() throws Exception {
        httpd4mobile midlet = Phone.start();
        Phone.press(midlet, midlet.get_okCommand7());
        midlet.get_choiceGroup1().setSelectedIndex(1, true);
        Phone.press(midlet, midlet.get_okCommand1());
        Displayable alert = Phone.press(midlet, midlet.get_okCommand8());
        assertTrue(alert instanceof Alert);
        assertEquals(0, midlet.get_AusgabeForm().size());
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
        Thread.sleep(300);
        assertSame(midlet.get_EingabeFormular(), midlet.getDisplay().getCurrent());
        midlet.get_textField4().setString("2");
        Phone.startServer(midlet);
        Phone.put("part.txt", new byte[900]);
        assertTrue(Phone.get("/part.txt").startsWith("HTTP/1.0 200 OK"));
        assertTrue(Phone.get("/part.txt").startsWith("HTTP/1.0 200 OK"));
        assertEquals("", Phone.get("/part.txt"));
        Thread.sleep(1500);
        assertEquals("2>2", ((StringItem) midlet.get_AusgabeForm().get(7)).getText());
    }
}
