/*
 * Stand-in for the phone's camera, microphone and tone generator (JSR 135 Manager), which
 * MicroEmulator lacks: its own Manager answers null for createPlayer(String). Compiled ahead of
 * MicroEmulator's jars, this class replaces it. capture://video gives a Player whose VideoControl
 * takes a blank snapshot, capture://audio one whose RecordControl records silence as WAV, and
 * playTone prints the tone.
 */
package javax.microedition.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;

public final class Manager {

    /**
     * A null locator throws NullPointerException here, where JSR 135 throws
     * IllegalArgumentException.
     */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!locator.equals("capture://video") && !locator.equals("capture://audio")) {
            throw new MediaException("no device for " + locator);
        }
        return new CapturePlayer(locator);
    }

    /**
     * This plays nothing and checks no argument, whereas JSR 135 throws IllegalArgumentException
     * for an out-of-range note or duration.
     */
    public static void playTone(int note, int duration, int volume) throws MediaException {
        System.out.println("Tone stand-in: note " + note + ", " + duration + " ms, volume " + volume);
    }

    private static class CapturePlayer implements Player, VideoControl, RecordControl {

        private static final int RATE = 8000;
        private final String locator;
        private int state = UNREALIZED;
        private OutputStream stream;
        private long recordStart = -1;

        CapturePlayer(String locator) {
            this.locator = locator;
        }

        public Control getControl(String type) {
            String name = type.substring(type.lastIndexOf('.') + 1);
            if (name.equals(locator.equals("capture://video") ? "VideoControl" : "RecordControl")) {
                return this;
            }
            return null;
        }

        public Control[] getControls() {
            return new Control[]{this};
        }

        /**
         * No state method checks for CLOSED, which throws IllegalStateException in JSR 135, so
         * here start even makes a closed player started.
         */
        public void realize() {
            state = Math.max(state, REALIZED);
        }

        public void prefetch() {
            state = Math.max(state, PREFETCHED);
        }

        public void start() {
            state = STARTED;
        }

        public void stop() {
            state = PREFETCHED;
        }

        public void deallocate() {
            state = REALIZED;
        }

        public void close() {
            state = CLOSED;
        }

        public long setMediaTime(long time) {
            return 0;
        }

        public long getMediaTime() {
            return TIME_UNKNOWN;
        }

        public int getState() {
            return state;
        }

        public long getDuration() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return locator.equals("capture://video") ? "video/raw" : "audio/x-wav";
        }

        public void setLoopCount(int count) {
        }

        /**
         * Listeners are dropped, so no player event is ever sent, unlike in JSR 135.
         */
        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        // VideoControl: a blank 160x120 picture, in PNG unless another type is asked for.
        public Object initDisplayMode(int mode, Object arg) {
            // For USE_GUI_PRIMITIVE, JSR 135 returns a GUI object, but this stub always returns
            // null.
            return null;
        }

        public byte[] getSnapshot(String imageType) throws MediaException {
            if (state == UNREALIZED) {
                throw new IllegalStateException("player not realized");
            }
            BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 160, 120);
            g.dispose();
            String format = imageType == null ? "png" : imageType.substring(imageType.indexOf('=') + 1);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                if (!ImageIO.write(image, format, png)) {
                    throw new MediaException("unsupported image type " + imageType);
                }
            } catch (IOException e) {
                throw new MediaException(e.toString());
            }
            return png.toByteArray();
        }

        // RecordControl: silence, 8 kHz 8 bit mono, for as long as the recording ran.
        public void setRecordStream(OutputStream stream) {
            this.stream = stream;
        }

        public void startRecord() {
            recordStart = System.currentTimeMillis();
        }

        public void commit() throws IOException {
            long recorded = recordStart < 0 ? 0 : System.currentTimeMillis() - recordStart;
            recordStart = -1;
            int samples = (int) (recorded * RATE / 1000);
            ByteArrayOutputStream wav = new ByteArrayOutputStream();
            wav.write("RIFF".getBytes());
            little(wav, 36 + samples, 4);
            wav.write("WAVEfmt ".getBytes());
            little(wav, 16, 4);
            little(wav, 1, 2);
            little(wav, 1, 2);
            little(wav, RATE, 4);
            little(wav, RATE, 4);
            little(wav, 1, 2);
            little(wav, 8, 2);
            wav.write("data".getBytes());
            little(wav, samples, 4);
            for (int i = 0; i < samples; i++) {
                wav.write(128);
            }
            stream.write(wav.toByteArray());
            stream.flush();
        }

        private static void little(OutputStream out, int value, int bytes) throws IOException {
            for (int i = 0; i < bytes; i++) {
                out.write((value >> (8 * i)) & 0xff);
            }
        }
    }
}
