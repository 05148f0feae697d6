/*
 * Checks the MIDlet's screens without starting the server: the start screen's text, picture and
 * commands, a rejected licence key, and the help screen of each form, ending with Exit. All tests
 * share the MIDlet started in the class setup, and each test reaches the screen it needs with its
 * own commandAction calls.
 */
package dorbenix.mobilewebserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartScreenTest {

    static httpd4mobile midlet;
    static Displayable first;

    @BeforeClass
    public static void startPhone() throws Exception {
        midlet = Phone.start();
        // This is taken before any test presses a command, so it holds the screen shown right
        // after start.
        first = midlet.getDisplay().getCurrent();
    }

    @Test
    public void startScreenShowsUnregisteredTextPictureAndCommands() throws Exception {
        assertSame(midlet.get_StartScreen(), first);
        assertTrue(midlet.get_text().getLabel().startsWith("Unregistered"));
        assertNotNull(midlet.get_imageItem1().getImage());
        // MIDP has no public way to read a screen's commands, so the test calls the emulator's
        // non-public getCommands by reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector shown = (Vector) commands.invoke(midlet.get_StartScreen());
        assertTrue(shown.contains(midlet.get_okCommand7()));
        assertTrue(shown.contains(midlet.get_exitCommand4()));
        assertTrue(shown.contains(midlet.get_regCommand1()));
    }

    @Test
    public void wrongLicenceKeyShowsAlertAndClearsField() throws Exception {
        midlet.commandAction(midlet.get_regCommand1(), midlet.get_StartScreen());
        // Display.setCurrent may take effect later, so each step waits before it reads the current
        // screen.
        Thread.sleep(300);
        assertSame(midlet.get_regform(), midlet.getDisplay().getCurrent());
        // A key that fails to verify makes the alert report false and empties the field, and the
        // start text stays Unregistered.
        midlet.get_textField5().setString("1234");
        Displayable shown = Phone.press(midlet, midlet.get_okCommand9());
        assertSame(midlet.get_regstatus(), shown);
        assertTrue(((Alert) shown).getString().startsWith("Result of verify licensekey: false"));
        assertEquals("", midlet.get_textField5().getString());
        assertTrue(midlet.get_text().getLabel().startsWith("Unregistered"));
    }

    @Test
    public void helpOnEachFormAndExit() throws Exception {
        midlet.commandAction(midlet.get_okCommand7(), midlet.get_StartScreen());
        Thread.sleep(300);
        assertSame(midlet.get_HelpFrame(), Phone.press(midlet, midlet.get_helpCommand5()));
        midlet.commandAction(midlet.get_okCommand1(), midlet.get_EingabeFormular());
        Thread.sleep(300);
        // This form is kept so that Exit can be pressed on it after the help screens.
        Displayable modules = midlet.getDisplay().getCurrent();
        assertSame(midlet.get_HelpFrame2(), Phone.press(midlet, midlet.get_helpCommand6()));
        midlet.commandAction(midlet.get_helpCommand4(), midlet.get_AusgabeForm());
        Thread.sleep(300);
        assertSame(midlet.get_HelpFrame3(), midlet.getDisplay().getCurrent());
        // Exit ends the MIDlet, so the bridge no longer returns it as the current one.
        midlet.commandAction(midlet.get_exitCommand7(), modules);
        Thread.sleep(300);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
