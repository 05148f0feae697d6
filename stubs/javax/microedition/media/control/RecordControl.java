/*
 * Stand-in for the JSR 135 RecordControl of the phone's microphone, which MicroEmulator lacks; the
 * Player of the Manager stand-in implements it.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

public interface RecordControl extends Control {

    void setRecordStream(OutputStream stream);

    void startRecord();

    void commit() throws IOException;
}
