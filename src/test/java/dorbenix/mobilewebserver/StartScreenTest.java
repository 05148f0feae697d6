package dorbenix.mobilewebserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartScreenTest {

    static httpd4mobile midlet;
    static Displayable first;

    @BeforeClass
    public static void startPhone() throws Exception {
        midlet = Phone.start();
        first = midlet.getDisplay().getCurrent();
    }

    @Test
    public void startScreenShowsUnregisteredTextPictureAndCommands() throws Exception {
        assertSame(midlet.get_StartScreen(), first);
        assertTrue(midlet.get_text().getLabel().startsWith("Unregistered"));
        assertNotNull(midlet.get_imageItem1().getImage());
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector shown = (Vector) commands.invoke(midlet.get_StartScreen());
        assertTrue(shown.contains(midlet.get_okCommand7()));
        assertTrue(shown.contains(midlet.get_exitCommand4()));
        assertTrue(shown.contains(midlet.get_regCommand1()));
    }

    @Test
    public void wrongLicenceKeyShowsAlertAndClearsField() throws Exception {
        assertSame(midlet.get_regform(), Phone.press(midlet, midlet.get_regCommand1()));
        midlet.get_textField5().setString("1234");
        Displayable shown = Phone.press(midlet, midlet.get_okCommand9());
        assertSame(midlet.get_regstatus(), shown);
        assertTrue(((Alert) shown).getString().startsWith("Result of verify licensekey: false"));
        assertEquals("", midlet.get_textField5().getString());
        assertTrue(midlet.get_text().getLabel().startsWith("Unregistered"));
    }
}
