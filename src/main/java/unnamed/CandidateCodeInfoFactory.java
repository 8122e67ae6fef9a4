package unnamed;

import com.evrovan.inputview.SogouInputView;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import java.util.List;

/**
 * Static holder for a shared candidate list and the buffer and codec it decodes with. The
 * constructor throws, so it cannot be instantiated.
 */
public class CandidateCodeInfoFactory {
    private static volatile CandidateList instance = null;
    private static CandidateSource cache;
    static StringBuilderPool codec;
    private static char[] charBuffer;

    private CandidateCodeInfoFactory() {
        throw new RuntimeException("CandidateCodeInfoFactory can not be created.");
    }

    /**
     * Double-checked lazy init. instance is volatile and assigned last, so a thread that sees it
     * non-null also sees the codec, buffer and cache.
     */
    public static CandidateList getInstance() {
        if (instance == null) {
            synchronized (CandidateCodeInfoFactory.class) {
                if (instance == null) {
                    codec = new StringBuilderPool();
                    charBuffer = new char[2240];
                    cache = new NullCandidateSource();
                    instance = new CandidateList(32);
                }
            }
        }
        return instance;
    }

    public static CandidateSource getCandidateCache() {
        return cache;
    }

    /**
     * getInstance must have run first, because charBuffer and codec are only created there. A
     * non-empty batch shorter than i, or input status bit 32, appends a trailing null. Returns the
     * engine's count.
     */
    static int fillCandidates(List<CharSequence> list, int i) {
        BaseJNIInterface instance = BaseJNIInterface.getInstance();
        int candidatesNative = instance.getCandidatesNative(charBuffer, 16, i, 4);
        decodeCandidates(charBuffer, candidatesNative, list, list.size());
        if (candidatesNative > 0 && (candidatesNative < i || (instance.inputStatus() & 32) != 0)) {
            list.add(null);
        }
        return candidatesNative;
    }

    /**
     * Each entry takes its length plus one char. A null read takes one char and adds "". Words are
     * inserted at i2 + position. An out-of-range read stops decoding and keeps the entries already
     * added.
     */
    private static void decodeCandidates(char[] data, int i, List<CharSequence> list, int i2) {
        int i3 = 0;
        int i4 = 0;
        int i5 = 0;
        while (i3 < i) {
            try {
                StringBuilder word = codec.readPrefixed(data, i5);
                if (word != null) {
                    i4 = word.length() + 1;
                    if (SogouInputView.getKeyboardView().isShiftLocked()) {
                        // flips the case of the first letter
                        char charAt = word.charAt(0);
                        if (charAt >= 'a' && charAt <= 'z') {
                            // ASCII upper and lower case are 32 apart, e.g. 'a' (97) becomes 'A'
                            // (65).
                            charAt = (char) (charAt - 32);
                        } else if (charAt >= 'A' && charAt <= 'Z') {
                            charAt = (char) (charAt + 32);
                        }
                        list.add(i3 + i2, charAt + word.substring(1));
                    } else {
                        list.add(i3 + i2, word);
                    }
                } else {
                    i4 = 1;
                    list.add(i3 + i2, "");
                }
                i3++;
                i5 += i4;
            } catch (IndexOutOfBoundsException unused) {
                return;
            }
        }
    }
}
