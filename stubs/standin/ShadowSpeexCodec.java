package standin;

import com.evrovan.speech.utils.SpeexCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the Speex codec (native library behind SpeexCodec). Not Speex: each 20 ms frame (320 samples)
 * becomes 40 bytes, one byte per 8 samples holding their RMS on a log scale; decoding gives back a signal of that
 * loudness (alternating +/- amplitude). Fixed-size frames as Speex at a fixed quality.
 */
@Implements(SpeexCodec.class)
public class ShadowSpeexCodec {
    public static final int FRAME_SAMPLES = 320;
    public static final int FRAME_BYTES = 40;
    private static final int BLOCK = FRAME_SAMPLES / FRAME_BYTES;
    private static long nextHandle = 1;

    @Implementation
    protected synchronized long createEncoder(int mode, int quality) {
        return nextHandle++;
    }

    @Implementation
    protected synchronized long createDecoder(int mode, int quality) {
        return nextHandle++;
    }

    @Implementation
    protected int encodedSizeInBytes(long handle, int samples) {
        return (samples + FRAME_SAMPLES - 1) / FRAME_SAMPLES * FRAME_BYTES;
    }

    @Implementation
    protected int decodedSizeInSamples(long handle, int bytes) {
        return bytes / FRAME_BYTES * FRAME_SAMPLES;
    }

    @Implementation
    protected int encode(long handle, short[] lin, byte[] data) {
        int bytes = Math.min(data.length, encodedSizeInBytes(handle, lin.length));
        for (int b = 0; b < bytes; b++) {
            double sum = 0;
            for (int i = b * BLOCK; i < (b + 1) * BLOCK && i < lin.length; i++) {
                sum += (double) lin[i] * lin[i];
            }
            double rms = Math.sqrt(sum / BLOCK);
            data[b] = (byte) Math.round(Math.log(1 + rms) / Math.log(32768) * 255);
        }
        return bytes;
    }

    @Implementation
    protected int decode(long handle, byte[] data, short[] lin) {
        return decodeFrames(data, data.length, lin);
    }

    /** The decoding, also used by the stand-in server. */
    public static int decodeFrames(byte[] data, int length, short[] lin) {
        int samples = Math.min(lin.length, length / FRAME_BYTES * FRAME_SAMPLES);
        for (int i = 0; i < samples; i++) {
            double rms = Math.exp((data[i / BLOCK] & 0xff) / 255.0 * Math.log(32768)) - 1;
            lin[i] = (short) Math.min(Short.MAX_VALUE, Math.round(i % 2 == 0 ? rms : -rms));
        }
        return samples;
    }

    @Implementation
    protected void destroyEncoder(long handle) {
    }

    @Implementation
    protected void destroyDecoder(long handle) {
    }
}
