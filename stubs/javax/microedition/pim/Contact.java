/*
 * Stand-in for the JSR 75 Contact of the phone's contact store; see PIM.
 */
package javax.microedition.pim;

public interface Contact extends PIMItem {

    int FORMATTED_NAME = 105;
    int TEL = 115;
}
