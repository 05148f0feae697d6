/*
 * Stand-in for the JSR 75 PIMItem of the phone's contact store; see PIM.
 */
package javax.microedition.pim;

public interface PIMItem {

    int ATTR_NONE = 0;

    void addString(int field, int attributes, String value);

    void commit() throws PIMException;
}
