/*
 * Stand-in for the JSR 120 TextMessage of the phone's SMS radio; see org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    void setPayloadText(String data);
}
