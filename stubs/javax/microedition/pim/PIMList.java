/*
 * Stand-in for the JSR 75 PIMList of the phone's contact store; see PIM.
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {

    Enumeration items() throws PIMException;

    void close() throws PIMException;
}
