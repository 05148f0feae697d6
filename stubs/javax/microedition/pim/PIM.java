/*
 * Stand-in for the phone's contact store (JSR 75 PIM), which MicroEmulator lacks: one in-memory
 * contact list for the whole run, whose entries toSerialFormat writes as vCard 2.1.
 */
package javax.microedition.pim;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class PIM {

    public static final int CONTACT_LIST = 1;
    public static final int READ_WRITE = 3;

    private static final PIM INSTANCE = new PIM() {
    };
    private static final Vector CONTACTS = new Vector();
    /** the fields with their vCard names, in the order a vCard lists them */
    private static final int[] FIELDS = {Contact.FORMATTED_NAME, Contact.TEL};
    private static final String[] NAMES = {"FN", "TEL"};

    public static PIM getInstance() {
        return INSTANCE;
    }

    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        if (pimListType != CONTACT_LIST) {
            throw new PIMException("only the contact list is there");
        }
        return new Contacts();
    }

    /**
     * dataFormat is ignored and vCard 2.1 is always written, whereas JSR 75 throws
     * IllegalArgumentException for an unsupported format.
     */
    public void toSerialFormat(PIMItem item, OutputStream os, String enc, String dataFormat) throws PIMException, UnsupportedEncodingException {
        StringBuffer card = new StringBuffer("BEGIN:VCARD\r\nVERSION:2.1\r\n");
        Hashtable fields = ((Entry) item).fields;
        for (int i = 0; i < FIELDS.length; i++) {
            Vector values = (Vector) fields.get(new Integer(FIELDS[i]));
            for (int j = 0; values != null && j < values.size(); j++) {
                card.append(NAMES[i] + ":" + values.elementAt(j) + "\r\n");
            }
        }
        card.append("END:VCARD\r\n");
        try {
            os.write(card.toString().getBytes(enc == null ? "UTF-8" : enc));
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (IOException e) {
            throw new PIMException(e.toString());
        }
    }

    private static class Contacts implements ContactList {

        public Contact createContact() {
            return new Entry();
        }

        public Enumeration items() {
            synchronized (CONTACTS) {
                return ((Vector) CONTACTS.clone()).elements();
            }
        }

        public void close() {
        }
    }

    private static class Entry implements Contact {

        final Hashtable fields = new Hashtable();

        public void addString(int field, int attributes, String value) {
            Vector values = (Vector) fields.get(new Integer(field));
            if (values == null) {
                fields.put(new Integer(field), values = new Vector());
            }
            values.addElement(value);
        }

        public void commit() {
            synchronized (CONTACTS) {
                if (!CONTACTS.contains(this)) {
                    CONTACTS.addElement(this);
                }
            }
        }
    }
}
