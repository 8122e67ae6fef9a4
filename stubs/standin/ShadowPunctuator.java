package standin;

import com.evrovan.speech.punctuator.Punctuator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for the punctuation model (native library behind Punctuator): ends the text with a full stop
 * ("。" after CJK text, "." otherwise) unless it already ends with punctuation; UTF-8 into the caller's buffer.
 */
@Implements(Punctuator.class)
public class ShadowPunctuator {
    @Implementation
    protected static long nativeInit(String modelConfig, String modelDir) {
        return modelConfig == null || modelDir == null ? 0 : 1;
    }

    @Implementation
    protected static int nativeReset(long handle) {
        return handle > 0 ? 0 : -1;
    }

    @Implementation
    protected static int nativeDoIt(long handle, String input, byte[] result, int[] outLen) {
        if (handle <= 0 || input == null) {
            return -1;
        }
        String text = input;
        if (!text.isEmpty() && !text.matches("(?s).*[\\p{P}]$")) {
            char last = text.charAt(text.length() - 1);
            text += Character.UnicodeScript.of(last) == Character.UnicodeScript.HAN ? "。" : ".";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > result.length) {
            return -2;
        }
        System.arraycopy(bytes, 0, result, 0, bytes.length);
        outLen[0] = bytes.length;
        return 0;
    }

    @Implementation
    protected static void nativeRelease(long handle) {
    }
}
