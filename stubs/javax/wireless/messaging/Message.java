/*
 * Stand-in for the JSR 120 Message of the phone's SMS radio, which MicroEmulator lacks; see
 * org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

public interface Message {
}
