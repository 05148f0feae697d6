package dorbenix.mobilewebserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

import dyndns.DynDnsServer;
import unnamed.DynDNSClient;

public class ServerTest {

    static httpd4mobile midlet;

    @BeforeClass
    public static void startServer() throws Exception {
        DynDnsServer.main(new String[]{"18245", "user:secret:phone.example.org"});
        System.setProperty("ddns.url", "http://127.0.0.1:18245/nic/update");
        midlet = Phone.start();
        Phone.press(midlet, midlet.get_okCommand7());
        midlet.get_textField1().setString("phone.example.org");
        midlet.get_textField2().setString("user");
        midlet.get_textField3().setString("secret");
        midlet.get_choiceGroup1().setSelectedIndex(0, true);
        // This selects index 0 of choiceGroup1 and deselects index 9 of choiceGroup3; the
        // saved-settings test then expects index 8 selected and index 9 not.
        midlet.get_choiceGroup3().setSelectedIndex(9, false);
        Phone.startServer(midlet);
    }

    @Test
    public void startSavesConfigurationThatNewMidletShows() throws Exception {
        httpd4mobile next = new httpd4mobile();
        next.get_EingabeFormular();
        assertEquals("phone.example.org", next.get_textField1().getString());
        assertEquals("user", next.get_textField2().getString());
        assertEquals("secret", next.get_textField3().getString());
        assertTrue(next.get_choiceGroup1().isSelected(0));
        assertFalse(next.get_choiceGroup1().isSelected(1));
        assertTrue(next.get_choiceGroup3().isSelected(8));
        assertFalse(next.get_choiceGroup3().isSelected(9));
    }

    @Test
    public void statusFormCountsTrafficOfServedFiles() throws Exception {
        Phone.put("page.html", new byte[3000]);
        assertTrue(Phone.get("/page.html").startsWith("HTTP/1.0 200 OK"));
        assertTrue(Phone.get("/missing.html").startsWith("HTTP/1.0 404"));
        // Gives the status form time to show both requests before it is read.
        Thread.sleep(1500);
        Form status = midlet.get_AusgabeForm();
        assertEquals(8, status.size());
        // Two connections come from the found page and the 404, and none is still active because
        // both answers were read to the end.
        String[] expected = {"IP: 127.0.0.1", "Outgoing Traffic(KB): 3", "Connections: 2", "Active_Conn: 0", "Root Path: file:///E:/httpd4mobile/", "3>1024"};
        String shown = "";
        for (int i = 0; i < status.size(); i++) {
            StringItem line = (StringItem) status.get(i);
            shown += (line.getLabel() == null ? "" : line.getLabel()) + line.getText() + "\n";
        }
        for (String line : expected) {
            assertTrue(shown, shown.contains(line + "\n"));
        }
    }

    @Test
    public void dynDnsRecordsHostForRightCredentialsOnly() throws Exception {
        for (int i = 0; i < 50 && DynDnsServer.answers.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("127.0.0.1", DynDnsServer.addresses.get("phone.example.org"));
        new DynDNSClient("phone.example.org", "user", "wrong");
        for (int i = 0; i < 50 && DynDnsServer.answers.size() < 2; i++) {
            Thread.sleep(100);
        }
        // "user:wrong" matches the login:password part of no account, so the second answer is
        // badauth.
        assertEquals("badauth", DynDnsServer.answers.get(1));
    }
}
