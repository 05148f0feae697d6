package dorbenix.mobilewebserver;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.DynDNSClient;
import unnamed.Logger;
import unnamed.MWServerController;

/**
 * MIDlet that collects server settings through a chain of forms and persists them in the "config"
 * record store. The flow is start screen, configuration form, module form, then status form. It
 * also stores and checks a licence key in its own record store.
 */
public class httpd4mobile
        extends MIDlet
        implements CommandListener {

    private Form Eingabeformular;
    private Command exitCommand1;
    private Command okCommand1;
    private Command exitCommand2;
    private Command exitCommand3;
    private Command helpCommand1;
    private Alert Hilfe;
    private Form AusgabeForm;
    private Command okCommand2;
    private Command okCommand3;
    private Command helpCommand2;
    private Command helpCommand3;
    private Command screenCommand1;
    private Command screenCommand2;
    private TextField textField1;
    private ChoiceGroup choiceGroup1;
    private TextField textField2;
    private TextField textField3;
    private TextField textField4;
    private Command okCommand4;
    private Command okCommand5;
    private Command helpCommand4;
    private Command okCommand6;
    private Command okCommand7;
    private Font font1;
    private Command exitCommand4;
    private Command exitCommand5;
    private ChoiceGroup choiceGroup2;
    private Command helpCommand5;
    private ImageItem bild1;
    private Form Startbild;
    private StringItem Unreg;
    private ImageItem imageItem1;
    private Image startpic;
    private Form Module;
    private Alert Hilfe3;
    private Alert Hilfe2;
    private Command okCommand8;
    private Command exitCommand6;
    private Command exitCommand7;
    private Command helpCommand6;
    private ChoiceGroup choiceGroup3;
    private Form regform;
    private Command regCommand1;
    private TextField textField5;
    private StringItem stringItem1;
    private Command exitCommand8;
    private Command exitCommand9;
    private Command okCommand9;
    private Alert regstatus;
    private String errorlog;

    public httpd4mobile() {
        initMainForm();
    }

    /**
     * Returns true only if the newest licence record passes the check below. A missing store,
     * missing record or any other exception yields false.
     */
    private boolean checkregistry() {
        boolean zw = false;
        try {
            // Opened with createIfNecessary false, so on a device where no key was ever entered
            // this throws and the method returns false.
            RecordStore reg = RecordStore.openRecordStore("регистрация", false);
            String zw2 = (" Next ID:" + String.valueOf(reg.getNextRecordID()));
            // getNextRecordID() - 1 is the ID of the most recently added record, because
            // setregistry only appends. If that ID has been deleted, getRecord throws and the
            // result is false.
            String zw3 = new String(reg.getRecord(reg.getNextRecordID() - 1));
            zw2 = zw2 + (" Lizenzkey:" + zw3);
            // The key counts as valid when its text contains this fixed digit sequence anywhere.
            // Any other content, including an empty record, fails.
            if (zw3.indexOf("3011") != -1) {
                Logger.log("Info: httpd4mobile -> checkregistry() Richtiger Lizenzkey.");
                zw = true;
            } else {
                Logger.log("Error: httpd4mobile -> checkregistry() Falscher Lizenzkey.");
                zw = false;
            }
            reg.closeRecordStore();
        } catch (Exception anull) {
            Logger.log("Error: httpd4mobile -> checkregistry() Fehler beim Verzifizieren des Lizenzkeys. Java Exception:" + anull);
            errorlog = errorlog + (" Fehler " + anull);
            zw = false;
        }
        return zw;
    }

    /**
     * Appends the key as a new record rather than overwriting. checkregistry reads only the newest
     * record, so the last key entered is the one that counts. Earlier keys remain stored.
     */
    private boolean setregistry(String key) {
        try {
            RecordStore reg = RecordStore.openRecordStore("регистрация", true);
            // Uses the platform default encoding. checkregistry decodes with the same default, so
            // the round trip matches on one device.
            byte barray[] = key.getBytes();
            reg.addRecord(barray, 0, barray.length);
            reg.closeRecordStore();
        } catch (Exception e) {
            String sss = "Fehler im Set:" + e;
            Logger.log("Error: httpd4mobile -> setregistry() Error by setting Licensekey. Java Exception:" + e);
            return false;
        }
        Logger.log("Info: httpd4mobile -> setregistry() Licensekey is setting successfull.");
        return true;
    }

    /**
     * Returns the five config records in ID order 1..5, or null if the store or any single record
     * is missing. A partial configuration is never returned.
     */
    private static Vector loadConfig() {
        Vector config = new Vector();
        try {
            RecordStore varStore = RecordStore.openRecordStore("config", false);
            // Records 1-4 hold the text of textField1-4 and record 5 holds the flag bytes.
            // saveConfig must keep this ID layout.
            config.addElement(varStore.getRecord(1));
            config.addElement(varStore.getRecord(2));
            config.addElement(varStore.getRecord(3));
            config.addElement(varStore.getRecord(4));
            config.addElement(varStore.getRecord(5));
            varStore.closeRecordStore();
        } catch (Exception anull) {
            Logger.log("Error: httpd4mobile -> loadconfig() Error by reading configuration from RMS. Java Exception:" + anull);
            return null;
        }
        Logger.log("Info: httpd4mobile -> loadconfig() configuration is reading successfull.");
        return config;
    }

    /**
     * Writes the five entries of inputvector to record IDs 1..5. Elements 0-3 must be Strings and
     * element 4 must be a byte[]; any other type throws ClassCastException and the method returns
     * false.
     */
    private static boolean saveConfig(Vector inputvector) {
        byte barray[] = null;
        try {
            // Creates the store on first use. Each record is then either overwritten in place or
            // appended when its ID does not exist yet.
            RecordStore varStore = RecordStore.openRecordStore("config", true);
            barray = ((String) inputvector.elementAt(0)).getBytes();
            try {
                // On a fresh store setRecord(1, ...) fails and addRecord assigns ID 1, then 2, and
                // so on. This only lands on IDs 1..5 because the records are written strictly in
                // this order.
                varStore.setRecord(1, barray, 0, barray.length);
            } catch (Exception e) {
                varStore.addRecord(barray, 0, barray.length);
            }
            barray = ((String) inputvector.elementAt(1)).getBytes();
            try {
                varStore.setRecord(2, barray, 0, barray.length);
            } catch (Exception e) {
                varStore.addRecord(barray, 0, barray.length);
            }
            barray = ((String) inputvector.elementAt(2)).getBytes();
            if (barray == null) {
                barray = "  ".getBytes();
            }
            try {
                varStore.setRecord(3, barray, 0, barray.length);
            } catch (Exception e) {
                varStore.addRecord(barray, 0, barray.length);
            }
            barray = ((String) inputvector.elementAt(3)).getBytes();
            try {
                varStore.setRecord(4, barray, 0, barray.length);
            } catch (Exception e) {
                varStore.addRecord(barray, 0, barray.length);
            }
            // The flag array is stored as-is, with no String conversion, so record 5 holds raw
            // bytes (13 of them when saved from the module form).
            barray = (byte[]) inputvector.elementAt(4);
            try {
                varStore.setRecord(5, barray, 0, barray.length);
            } catch (Exception e) {
                varStore.addRecord(barray, 0, barray.length);
            }
            varStore.closeRecordStore();
        } catch (Exception anull) {
            Logger.log("Error: httpd4mobile -> setconfig() Error by writing configuration in RMS. Java Exception:" + anull);
            return false;
        }
        Logger.log("Info: httpd4mobile -> setconfig() configuration is written successfull.");
        return true;
    }

    /**
     * Dispatches by the screen the command came from. Commands not listed for that screen are
     * ignored.
     */
    public void commandAction(Command c, Displayable displayable) {
        if (displayable == Eingabeformular) {//Hauptfenster
            if (c == exitCommand2) {
                exitMIDlet();
                return;
            }
            if (c == okCommand1) {
                getDisplay().setCurrent(Module);
                return;
            }
            if (c == helpCommand5) {
                getDisplay().setCurrent(get_HelpFrame(), get_EingabeFormular());
                return;
            }
        } else if (displayable == AusgabeForm) {//Statusseite
            if (c == exitCommand3) {
                exitMIDlet();
                return;
            }
            if (c == helpCommand4) {
                getDisplay().setCurrent(get_HelpFrame3(), get_AusgabeForm());
                return;
            }
        } else if (displayable == Startbild) {
            if (c == okCommand7) {
                getDisplay().setCurrent(get_EingabeFormular());
                return;
            }
            if (c == exitCommand4) {
                exitMIDlet();
                return;
            }
            if (c == regCommand1) {
                getDisplay().setCurrent(get_regform());
                return;
            }
        } else if (displayable == Module) {//Modulformular
            if (c == helpCommand6) {
                getDisplay().setCurrent(get_HelpFrame2(), Module);
                return;
            }
            if (c == exitCommand7) {
                exitMIDlet();
                return;
            }
            if (c == okCommand8) {
                Vector configParameter = new Vector();
                int maxtraffic;
                // These fields live on the configuration form. It is always built before the
                // module form is reached via okCommand1, so they are non-null here.
                configParameter.addElement(textField1.getString());
                configParameter.addElement(textField2.getString());
                configParameter.addElement(textField3.getString());
                configParameter.addElement(textField4.getString());
                // Flag layout: [0] DynDNS on, [1] traffic limit on, [2] selected storage index,
                // [3..12] module choices 0..9. get_EingabeFormular reads the same positions back.
                byte config[] = new byte[13];
                if (choiceGroup1.isSelected(0)) {
                    config[0] = (byte) 1;
                } else {
                    config[0] = (byte) 0;
                }
                if (choiceGroup1.isSelected(1)) {
                    config[1] = (byte) 1;
                } else {
                    config[1] = (byte) 0;
                }
                // The storage index is 0..3, so it always fits in a byte.
                config[2] = (byte) choiceGroup2.getSelectedIndex();
                if (choiceGroup3.isSelected(0)) {
                    config[3] = (byte) 1;
                } else {
                    config[3] = (byte) 0;
                }
                if (choiceGroup3.isSelected(1)) {
                    config[4] = (byte) 1;
                } else {
                    config[4] = (byte) 0;
                }
                if (choiceGroup3.isSelected(2)) {
                    config[5] = (byte) 1;
                } else {
                    config[5] = (byte) 0;
                }
                if (choiceGroup3.isSelected(3)) {
                    config[6] = (byte) 1;
                } else {
                    config[6] = (byte) 0;
                }
                if (choiceGroup3.isSelected(4)) {
                    config[7] = (byte) 1;
                } else {
                    config[7] = (byte) 0;
                }
                if (choiceGroup3.isSelected(5)) {
                    config[8] = (byte) 1;
                } else {
                    config[8] = (byte) 0;
                }
                if (choiceGroup3.isSelected(6)) {
                    config[9] = (byte) 1;
                } else {
                    config[9] = (byte) 0;
                }
                if (choiceGroup3.isSelected(7)) {
                    config[10] = (byte) 1;
                } else {
                    config[10] = (byte) 0;
                }
                if (choiceGroup3.isSelected(8)) {
                    config[11] = (byte) 1;
                } else {
                    config[11] = (byte) 0;
                }
                if (choiceGroup3.isSelected(9)) {
                    config[12] = (byte) 1;
                } else {
                    config[12] = (byte) 0;
                }
                configParameter.addElement(config);
                // The returned status is not checked; the server is started even if saving failed.
                saveConfig(configParameter);
                //Daten um zum MWServerController zu übertragen
                //Datenverruscht DDNS-Relevante Daten
                if (choiceGroup1.isSelected(0)) {
                    Logger.log("Info: httpd4mobile -> commandAction() DynDNS Registrierung aktiviert");
                    new DynDNSClient(textField1.getString(), textField2.getString(), textField3.getString());
                }
                // Datenvorbereitung für MWServerController, Limiterdaten
                maxtraffic = -1;
                if (choiceGroup1.isSelected(1)) {
                    Logger.log("Info: httpd4mobile -> commandAction() Data Traffic Begrenzung aktiviert");
                    // Without a whole number of KB the configuration form comes back with an
                    // alert, and the server is not started.
                    try {
                        maxtraffic = Integer.parseInt(textField4.getString());
                    } catch (NumberFormatException e) {
                        getDisplay().setCurrent(new Alert(null, "Please enter the Max. Data Traffic as a whole number of KB.", null, AlertType.ERROR), get_EingabeFormular());
                        return;
                    }
                }

                // Without a valid licence the limit is capped at 1024 KB, and "no limit" (-1) is
                // also replaced by 1024. With a licence, -1 passes through unchanged.
                if ((checkregistry() == false) && ((maxtraffic == -1) || (maxtraffic > 1024))) {
                    maxtraffic = 1024;
                    Logger.log("Info: httpd4mobile -> commandAction() Unregistrierte Version. Setzte Data Traffic auf 1 MB");

                }
                // Auf welchem Laufwerk liegt das Document_Root
                String wurzel = choiceGroup2.getString(choiceGroup2.getSelectedIndex());
                // The limit is converted from KB to bytes. For example, the unregistered cap of
                // 1024 becomes 1048576, and an entry of 500 becomes 512000. With no limit, -1
                // becomes -1024. The bytes are a long, so large entries do not overflow. The drive
                // string is the label itself, e.g. "E:/". choiceGroup3 is passed as the live object.
                new MWServerController(get_AusgabeForm(), maxtraffic * 1024L, wurzel, getDisplay(), choiceGroup3);
                getDisplay().setCurrent(get_AusgabeForm());
                return;
            }
        } else if (displayable == regform) {
            if (c == exitCommand9) {
                getDisplay().setCurrent(get_StartScreen());
                return;
            }
            if (c == okCommand9) {
                // The result is not checked; checkregistry below decides the outcome.
                setregistry(textField5.getString());
                try {
                    // Sleeps on the thread delivering the command, so the UI does not respond for
                    // two seconds.
                    Thread.sleep(2000l);
                } catch (Exception e) {
                }
                if (checkregistry() == true) {
                    Logger.log("Info: httpd4mobile -> commandAction() Registered httpd4mobile Version 1.1");
                    Startbild.removeCommand(get_regCommand1());
                    Unreg.setLabel("Registered httpd4mobile Version 1.1");
                    Unreg.setText("\nMany thanks for the registration of httpd4mobile. Now you can use the software without limitation. For Help, please contact our support team. Mail: support@vendor.example");
                    getDisplay().setCurrent(get_StartScreen());
                } else {
                    // On failure the field is cleared and the alert returns to the registration
                    // form afterwards.
                    textField5.setString("");
                    Logger.log("Info: httpd4mobile -> commandAction() Unregister version of httpd4mobile. Please register after 30 days or delete httpd4mobile from phone.");
                    getDisplay().setCurrent(get_regstatus(), get_regform());
                }
            }
        }
    }

    /**
     * Called from the constructor. Module must exist before any command arrives, because
     * commandAction compares against it and okCommand1 shows it directly.
     */
    private void initMainForm() {
        Module = new Form(null, new Item[]{get_choiceGroup3()});
        Module.addCommand(get_okCommand8());
        Module.addCommand(get_exitCommand7());
        Module.addCommand(get_helpCommand6());
        Module.setCommandListener(this);
        // Building the start screen also runs the licence check once at launch.
        getDisplay().setCurrent(get_StartScreen());

    }

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * notifyDestroyed does not call destroyApp itself, so it is called here first.
     */
    public void exitMIDlet() {
        getDisplay().setCurrent(null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * All screens are set up in the constructor; resuming after pauseApp does not change the
     * current screen.
     */
    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Builds the configuration form once. On first build it fills the fields from the stored
     * config; if loadConfig returns null the defaults stay.
     */
    public Form get_EingabeFormular() {
        if (Eingabeformular == null) {

            Logger.log("Info: httpd4mobile -> get_Eingabeformular() Load Configurationsmenu 1");
            // The item getters run here, so textField1-4 and choiceGroup1/2 exist before the
            // setString calls below.
            Eingabeformular = new Form("Configuration", new Item[]{get_textField1(), get_textField2(), get_textField3(), get_textField4(), get_choiceGroup1(), get_choiceGroup2()});
            Eingabeformular.addCommand(get_okCommand1());
            Eingabeformular.addCommand(get_exitCommand2());
            Eingabeformular.addCommand(get_helpCommand5());
            Eingabeformular.setCommandListener(this);
            Vector config;
            if ((config = loadConfig()) != null) {
                try {
                    // A missing or unreadable entry leaves that field empty instead of aborting
                    // the whole load.
                    textField1.setString(new String((byte[]) config.elementAt(0)));
                } catch (Exception e) {
                    textField1.setString("");
                }
                try {
                    textField2.setString(new String((byte[]) config.elementAt(1)));
                } catch (Exception e) {
                    textField2.setString("");
                }
                try {
                    textField3.setString(new String((byte[]) config.elementAt(2)));
                } catch (Exception e) {
                    textField3.setString("");
                }
                try {
                    textField4.setString(new String((byte[]) config.elementAt(3)));
                } catch (Exception e) {
                    textField4.setString("");
                }
                // This block is not guarded. A record 5 shorter than 13 bytes throws
                // ArrayIndexOutOfBoundsException out of this getter.
                byte[] flags = (byte[]) config.elementAt(4);
                if (flags[0] == 1) {
                    choiceGroup1.setSelectedIndex(0, true);
                } else {
                    choiceGroup1.setSelectedIndex(0, false);
                }
                if (flags[1] == 1) {
                    choiceGroup1.setSelectedIndex(1, true);
                } else {
                    choiceGroup1.setSelectedIndex(1, false);
                }
                // The stored byte is used directly as an index, so it must be 0..3. A POPUP group
                // is exclusive, so selecting it also deselects the default "E:/".
                choiceGroup2.setSelectedIndex(flags[2], true);

                if (flags[3] == 1) {
                    choiceGroup3.setSelectedIndex(0, true);
                } else {
                    choiceGroup3.setSelectedIndex(0, false);
                }
                if (flags[4] == 1) {
                    choiceGroup3.setSelectedIndex(1, true);
                } else {
                    choiceGroup3.setSelectedIndex(1, false);
                }
                if (flags[5] == 1) {
                    choiceGroup3.setSelectedIndex(2, true);
                } else {
                    choiceGroup3.setSelectedIndex(2, false);
                }
                if (flags[6] == 1) {
                    choiceGroup3.setSelectedIndex(3, true);
                } else {
                    choiceGroup3.setSelectedIndex(3, false);
                }
                if (flags[7] == 1) {
                    choiceGroup3.setSelectedIndex(4, true);
                } else {
                    choiceGroup3.setSelectedIndex(4, false);
                }
                if (flags[8] == 1) {
                    choiceGroup3.setSelectedIndex(5, true);
                } else {
                    choiceGroup3.setSelectedIndex(5, false);
                }
                if (flags[9] == 1) {
                    choiceGroup3.setSelectedIndex(6, true);
                } else {
                    choiceGroup3.setSelectedIndex(6, false);
                }
                if (flags[10] == 1) {
                    choiceGroup3.setSelectedIndex(7, true);
                } else {
                    choiceGroup3.setSelectedIndex(7, false);
                }
                if (flags[11] == 1) {
                    choiceGroup3.setSelectedIndex(8, true);
                } else {
                    choiceGroup3.setSelectedIndex(8, false);
                }
                if (flags[12] == 1) {
                    choiceGroup3.setSelectedIndex(9, true);
                } else {
                    choiceGroup3.setSelectedIndex(9, false);
                }
            }


        }
        return Eingabeformular;
    }

    public Command get_exitCommand1() {
        if (exitCommand1 == null) {
            exitCommand1 = new Command("Выход", Command.EXIT, 1);
        }
        return exitCommand1;
    }

    public Command get_okCommand1() {
        if (okCommand1 == null) {
            okCommand1 = new Command("Следующий", Command.OK, 1);
        }
        return okCommand1;
    }

    public Command get_exitCommand2() {
        if (exitCommand2 == null) {
            exitCommand2 = new Command("Выход", Command.EXIT, 1);
        }
        return exitCommand2;
    }

    public Command get_exitCommand3() {
        if (exitCommand3 == null) {
            exitCommand3 = new Command("Выход", Command.EXIT, 1);
        }
        return exitCommand3;
    }

    public Command get_helpCommand1() {
        if (helpCommand1 == null) {
            helpCommand1 = new Command("Помощь", Command.HELP, 1);
        }
        return helpCommand1;
    }

    public Alert get_HelpFrame() {
        if (Hilfe == null) {
            Hilfe = new Alert("Помощь", "In config menu 1 you can configure following settings.\n\n1. DynDNS registration (optional)\nYou are always within available about one and the same domain even if of your provider to get static ip adresses.\nIf you have no DynDNS account? You can create an account about http://www.dyndns.org.\n\n2. Data Traffic limitation (optional)\nCurrently have the internet data tarif via GPRS/UMTS high charges. The bidding for online-charges you can set a data limit. \nIs it reached from httpd4mobile will no new access to ask. The limit would denoted in KB.\n\n3. Data storage (required) \nHere you give the disk drive where to be your htdocs directory. Normally you needn't change because its default  „E:/“ das Card Storage for the most of phones. Is  inexistent then create httpd4mobile \nautomatically.\n\n", null, AlertType.INFO);
            // FOREVER keeps the alert up until the user dismisses it. setCurrent(alert, next) then
            // shows the form passed as the second argument.
            Hilfe.setTimeout(Alert.FOREVER);
        }
        return Hilfe;
    }

    public Form get_AusgabeForm() {
        if (AusgabeForm == null) {
            Logger.log("Info: httpd4mobile -> get_AusgabeForm() Load httpd4mobile status window.");
            AusgabeForm = new Form(null, new Item[]{});
            AusgabeForm.addCommand(get_exitCommand3());
            AusgabeForm.addCommand(get_helpCommand4());
            AusgabeForm.setCommandListener(this);
        }
        return AusgabeForm;
    }

    public Command get_okCommand2() {
        if (okCommand2 == null) {
            okCommand2 = new Command("Ок", Command.OK, 1);
        }
        return okCommand2;
    }

    public Command get_okCommand3() {
        if (okCommand3 == null) {
            okCommand3 = new Command("Done", Command.OK, 1);
        }
        return okCommand3;
    }

    public Command get_helpCommand2() {
        if (helpCommand2 == null) {
            helpCommand2 = new Command("Помощь", Command.HELP, 1);
        }
        return helpCommand2;
    }

    public Command get_helpCommand3() {
        if (helpCommand3 == null) {
            helpCommand3 = new Command("Помощь", Command.HELP, 1);
        }
        return helpCommand3;
    }

    public Command get_screenCommand1() {
        if (screenCommand1 == null) {
            screenCommand1 = new Command("Screen", Command.SCREEN, 1);
        }
        return screenCommand1;
    }

    public Command get_screenCommand2() {
        if (screenCommand2 == null) {
            screenCommand2 = new Command("Logger", Command.SCREEN, 1);
        }
        return screenCommand2;
    }

    /**
     * Returns an initiliazed instance of textField1 component.
     * @return the initialized component instance
     */
    public TextField get_textField1() {
        if (textField1 == null) {
            textField1 = new TextField("DynDNS Hostname", null, 120, TextField.URL);
        }
        return textField1;
    }

    /**
     * Returns an initiliazed instance of choiceGroup1 component.
     * @return the initialized component instance
     */
    public ChoiceGroup get_choiceGroup1() {
        if (choiceGroup1 == null) {
            // Both options start unchecked. Their indices 0 and 1 are the positions stored in
            // flags[0] and flags[1].
            choiceGroup1 = new ChoiceGroup("", Choice.MULTIPLE, new String[]{"Activate DynDNS register", "Activate data traffic limit"}, new Image[]{ null, null});
            choiceGroup1.setSelectedFlags(new boolean[]{false, false});
        }
        return choiceGroup1;
    }

    /**
     * Returns an initiliazed instance of textField2 component.
     * @return the initialized component instance
     */
    public TextField get_textField2() {
        if (textField2 == null) {
            textField2 = new TextField("Логин", null, 120, TextField.ANY);
        }
        return textField2;
    }

    /**
     * Returns an initiliazed instance of textField3 component.
     * @return the initialized component instance
     */
    public TextField get_textField3() {
        if (textField3 == null) {
            textField3 = new TextField("Пароль", "", 120, TextField.PASSWORD);
        }
        return textField3;
    }

    /**
     * Returns an initiliazed instance of textField4 component.
     * @return the initialized component instance
     */
    public TextField get_textField4() {
        if (textField4 == null) {
            textField4 = new TextField("Max. Data Traffic in KB ", "", 120, TextField.DECIMAL);
        }
        return textField4;
    }

    /**
     * Returns an initiliazed instance of okCommand4 component.
     * @return the initialized component instance
     */
    public Command get_okCommand4() {
        if (okCommand4 == null) {
            okCommand4 = new Command("Ок", Command.OK, 1);
        }
        return okCommand4;
    }

    /**
     * Returns an initiliazed instance of okCommand5 component.
     * @return the initialized component instance
     */
    public Command get_okCommand5() {
        if (okCommand5 == null) {
            okCommand5 = new Command("Ок", Command.OK, 1);
        }
        return okCommand5;
    }

    /**
     * Returns an initiliazed instance of helpCommand4 component.
     * @return the initialized component instance
     */
    public Command get_helpCommand4() {
        if (helpCommand4 == null) {
            helpCommand4 = new Command("Помощь", Command.HELP, 1);
        }
        return helpCommand4;
    }

    /**
     * Returns an initiliazed instance of Startbild component.
     * @return the initialized component instance
     */
    public Form get_StartScreen() {
        if (Startbild == null) {
            // get_text() runs here, so Unreg is non-null before the licence check below writes to
            // it.
            Startbild = new Form(null, new Item[]{get_httpd4mobilepic(), get_imageItem1(), get_text()});
            Startbild.addCommand(get_okCommand7());
            Startbild.addCommand(get_exitCommand4());
            Startbild.addCommand(get_regCommand1());
            Startbild.setCommandListener(this);
            // The register command is always added and then removed again when a valid key is
            // found, so only unlicensed users see it.
            if (checkregistry() == true) {
                Startbild.removeCommand(get_regCommand1());
                Unreg.setLabel("Registered httpd4mobile Version 1.1");
                Unreg.setText("Many thanks for the registration of httpd4mobile. Now you can use the software without limitation. For Help, please contact our support team. Mail: support@vendor.example.");
            }
        }
        return Startbild;
    }

    /**
     * Returns an initiliazed instance of bild1 component.
     * @return the initialized component instance
     */
    public ImageItem get_httpd4mobilepic() {
        if (bild1 == null) {
            bild1 = new ImageItem("", null, ImageItem.LAYOUT_VCENTER, null);
        }
        return bild1;
    }

    /**
     * Returns an initiliazed instance of Unreg component.
     * @return the initialized component instance
     */
    public StringItem get_text() {
        if (Unreg == null) {
            Unreg = new StringItem("Unregistered  httpd4mobile \nVersion V1.1\n", "httpd4mobile is shareware and before registration you can test this 30 days. The data traffic of unregistered shareware version is limited of 1 MB. You can to register over the menu point “Register”.  \nTo order the licence key about  http://www.vendor.example/bestellung.html.");
        }
        return Unreg;
    }

    /**
     * Returns an initiliazed instance of okCommand6 component.
     * @return the initialized component instance
     */
    public Command get_okCommand6() {
        if (okCommand6 == null) {
            okCommand6 = new Command("Ок", Command.OK, 1);
        }
        return okCommand6;
    }

    /**
     * Returns an initiliazed instance of okCommand7 component.
     * @return the initialized component instance
     */
    public Command get_okCommand7() {
        if (okCommand7 == null) {
            okCommand7 = new Command("Следующий", Command.OK, 1);
        }
        return okCommand7;
    }

    /**
     * Returns an initiliazed instance of font1 component.
     * @return the initialized component instance
     */
    public Font get_font1() {
        if (font1 == null) {
            font1 = Font.getDefaultFont();
        }
        return font1;
    }

    /**
     * Returns an initiliazed instance of exitCommand4 component.
     * @return the initialized component instance
     */
    public Command get_exitCommand4() {
        if (exitCommand4 == null) {
            exitCommand4 = new Command("Выход", Command.EXIT, 1);
        }
        return exitCommand4;
    }

    /**
     * Returns an initiliazed instance of exitCommand5 component.
     * @return the initialized component instance
     */
    public Command get_exitCommand5() {
        if (exitCommand5 == null) {
            exitCommand5 = new Command("Выход", Command.EXIT, 1);
        }
        return exitCommand5;
    }

    /**
     * Returns an initiliazed instance of choiceGroup2 component.
     * @return the initialized component instance
     */
    public ChoiceGroup get_choiceGroup2() {
        if (choiceGroup2 == null) {
            // The order of these labels defines the index stored in flags[2]; reordering changes
            // which drive a saved config selects.
            choiceGroup2 = new ChoiceGroup("Select htdocs Storage", Choice.POPUP, new String[]{"E:/", "C:/", "D:/", "root1//"}, new Image[]{ null, null, null, null});
            choiceGroup2.setSelectedFlags(new boolean[]{true, false, false, false});
        }
        return choiceGroup2;
    }

    /**
     * Returns an initiliazed instance of helpCommand5 component.
     * @return the initialized component instance
     */
    public Command get_helpCommand5() {
        if (helpCommand5 == null) {
            helpCommand5 = new Command("Помощь", Command.HELP, 1);
        }
        return helpCommand5;
    }

    /**
     * Returns an initiliazed instance of imageItem1 component.
     * @return the initialized component instance
     */
    public ImageItem get_imageItem1() {
        if (imageItem1 == null) {
            imageItem1 = new ImageItem("", get_startpic(), ImageItem.LAYOUT_DEFAULT, null);
        }
        return imageItem1;
    }

    /**
     * Returns an initiliazed instance of startpic component.
     * @return the initialized component instance
     */
    public Image get_startpic() {
        if (startpic == null) {
            try {
                // On IOException startpic stays null, the image item shows no picture, and the
                // load is retried on the next call.
                startpic = Image.createImage("/startpic.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return startpic;
    }

    /**
     * Returns an initiliazed instance of Hilfe3 component.
     * @return the initialized component instance
     */
    public Alert get_HelpFrame3() {
        if (Hilfe3 == null) {
            Hilfe3 = new Alert(null, "Runtime of httpd4mobile to be indicated a window with status information refresh every second.\n \n1. IP \nIP adress of server under which he is accessible for clients. It is functionally  web-server which is reachable\nover any web browser. For example http://<server ip>/\n\n2.Total Traffic(KB) \nTotal data traffic per KB to be indicated.\n\n3.Incoming Traffic(KB) \nIncoming data traffic in KB to be indicated.\n \n4.Outgoing Traffic(KB)\nOutgoing data traffic in KB to be indicated.\n \n5.Connections\nNumber of the total currently connections\n \n6.Active_Conn\nNumber of currently open connections.\n \n7.Root Path \nhttpd4mobile root directory\n \n8. 0>n\nDescription of currently used as well as the great of limitation for data capacity \ncan be achieved. n<< -1 = no activ limitation.", null, null);
            Hilfe3.setTimeout(Alert.FOREVER);
        }
        return Hilfe3;
    }

    /**
     * Returns an initiliazed instance of Hilfe2 component.
     * @return the initialized component instance
     */
    public Alert get_HelpFrame2() {
        if (Hilfe2 == null) {
            Hilfe2 = new Alert(null, "In config menu 2 you can configure following settings.\n \n1.CAM Picture\nUse phone camera as WebCAM.\n\n2.Audio Record\nRecording of audio data about the  phone microphone\n \n3.Contact list\nYou can download contact list entries from phone as VCard or new applied for the direct import about web browser.\n \n4.Send SMS\nSend SMS about a standard web browser.\n \n5.File Download \nYou can download files from phone about a link in your web browser window.\n \n6.File Upload \nYou can upload files from your computer to phone via web browser.\n \n7.Phone Infos \nGeneral information about the phone.\n \n8.Phone Jokes \nActivate vibration alarm, flash or output of tone on mobile phone via web browser.\n \n9.Server Status\t\nhttpd4mobile server status and other useful information.\n \n10.Server Log\nView all HTTP Requests in a html table. ", null, null);
            Hilfe2.setTimeout(Alert.FOREVER);
        }
        return Hilfe2;
    }

    /**
     * Returns an initiliazed instance of okCommand8 component.
     * @return the initialized component instance
     */
    public Command get_okCommand8() {
        if (okCommand8 == null) {
            okCommand8 = new Command("Старт", Command.OK, 1);
        }
        return okCommand8;
    }

    /**
     * Returns an initiliazed instance of exitCommand6 component.
     * @return the initialized component instance
     */
    public Command get_exitCommand6() {
        if (exitCommand6 == null) {
            exitCommand6 = new Command("Выход", Command.EXIT, 1);
        }
        return exitCommand6;
    }

    /**
     * Returns an initiliazed instance of exitCommand7 component.
     * @return the initialized component instance
     */
    public Command get_exitCommand7() {
        if (exitCommand7 == null) {
            exitCommand7 = new Command("Выход", Command.EXIT, 1);
        }
        return exitCommand7;
    }

    /**
     * Returns an initiliazed instance of helpCommand6 component.
     * @return the initialized component instance
     */
    public Command get_helpCommand6() {
        if (helpCommand6 == null) {
            helpCommand6 = new Command("Помощь", Command.HELP, 1);
        }
        return helpCommand6;
    }

    /**
     * Returns an initiliazed instance of choiceGroup3 component.
     * @return the initialized component instance
     */
    public ChoiceGroup get_choiceGroup3() {
        if (choiceGroup3 == null) {
            // The order of these ten entries matches flags[3..12]. All modules start enabled.
            choiceGroup3 = new ChoiceGroup("Modul Activation", Choice.MULTIPLE, new String[]{"CAM Picture", "Audio Record ", "Контакт лист", "Send SMS", "Загрузка Файла", "Открыть файл", "Phone Infos", "Phone Jokes", "Server Status", "Server Log"}, new Image[]{ null, null, null, null, null, null, null, null, null, null});
            choiceGroup3.setSelectedFlags(new boolean[]{true, true, true, true, true, true, true, true, true, true});
        }
        return choiceGroup3;
    }

    /**
     * Returns an initiliazed instance of regform component.
     * @return the initialized component instance
     */
    public Form get_regform() {
        if (regform == null) {
            Logger.log("Info: httpd4mobile -> get_regform() Load Registerform.");
            regform = new Form(null, new Item[]{get_stringItem1(), get_textField5()});
            regform.addCommand(get_exitCommand9());
            regform.addCommand(get_okCommand9());
            regform.setCommandListener(this);
        }
        return regform;
    }

    /**
     * Returns an initiliazed instance of regCommand1 component.
     * @return the initialized component instance
     */
    public Command get_regCommand1() {
        if (regCommand1 == null) {
            regCommand1 = new Command("Регистрация", Command.ITEM, 1);
        }
        return regCommand1;
    }

    /**
     * Returns an initiliazed instance of textField5 component.
     * @return the initialized component instance
     */
    public TextField get_textField5() {
        if (textField5 == null) {
            // NUMERIC input with at most 8 characters.
            textField5 = new TextField("Licensekey\n", "", 8, TextField.NUMERIC);
        }
        return textField5;
    }

    /**
     * Returns an initiliazed instance of stringItem1 component.
     * @return the initialized component instance
     */
    public StringItem get_stringItem1() {
        if (stringItem1 == null) {
            stringItem1 = new StringItem("httpd4mobile V1.1 Registration\n", "Please to enter your licence key into the lower textfield and approve over menu point „Register“.");
        }
        return stringItem1;
    }

    /**
     * Returns an initiliazed instance of exitCommand8 component.
     * @return the initialized component instance
     */
    public Command get_exitCommand8() {
        if (exitCommand8 == null) {
            exitCommand8 = new Command("Выход", Command.EXIT, 1);
        }
        return exitCommand8;
    }

    /**
     * Returns an initiliazed instance of exitCommand9 component.
     * @return the initialized component instance
     */
    public Command get_exitCommand9() {
        if (exitCommand9 == null) {
            exitCommand9 = new Command("Cancel", Command.EXIT, 1);
        }
        return exitCommand9;
    }

    /**
     * Returns an initiliazed instance of okCommand9 component.
     * @return the initialized component instance
     */
    public Command get_okCommand9() {
        if (okCommand9 == null) {
            okCommand9 = new Command("Регистрация", Command.OK, 1);
        }
        return okCommand9;
    }

    /**
     * Returns an initiliazed instance of regstatus component.
     * @return the initialized component instance
     */
    public Alert get_regstatus() {
        if (regstatus == null) {
            Logger.log("Info: httpd4mobile -> get_regstatus() Wrong Licensekey.");
            // Created once and reused for every failed attempt.
            regstatus = new Alert(null, "Result of verify licensekey: false\nPlease try again!", null, null);
            regstatus.setTimeout(Alert.FOREVER);
        }
        return regstatus;
    }
}
