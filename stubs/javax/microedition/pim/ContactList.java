/*
 * Stand-in for the JSR 75 ContactList of the phone's contact store; see PIM.
 */
package javax.microedition.pim;

public interface ContactList extends PIMList {

    Contact createContact();
}
