package standin;

import android.content.Context;

import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;
import com.sohu.inputmethod.sogou.ime.jni.NativeBundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the pinyin engine, the native library libsogouime behind BaseJNIInterface (registered in
 * robolectric.properties). Plain but honest: typed letters are kept as composing text; in pinyin mode they are cut
 * into syllables ({@link PinyinIndex#segment}) and the candidates are the characters of the first unchosen
 * syllable ({@link PinyinIndex}, built with pinyin4j); choosing one consumes its syllable, committing gives the
 * chosen text (the rest of the syllables take their first candidate). Any other mode (English: mode key low half 1)
 * passes the letters through as one candidate; with no letters, the words that follow an associated text are the
 * candidates. Natives the code doesn't need keep Robolectric's default (0/null).
 */
@Implements(value = BaseJNIInterface.class, isInAndroidSdk = false)
public class ShadowBaseJNIInterface {
    private static final int PINYIN = 2;
    private static int language = PINYIN;

    private final StringBuilder letters = new StringBuilder();
    private final List<String> chosen = new ArrayList<>();
    private final List<Integer> chosenLetters = new ArrayList<>();
    private int consumed;
    private String committed;
    private int cursor;
    private int page;
    private int pageSize = 1;
    private List<String> followOn = Collections.emptyList();

    @Implementation
    protected static boolean native_setup(Context context) {
        return false; // no key to verify against
    }

    @Implementation
    protected static int setModeNative(int languageMode) {
        language = languageMode & 0xffff;
        return 0;
    }

    @Implementation
    protected int handleInputNative(int code, int textCodeOfKey, int flag) {
        if (code != -222 && code != -223) {
            page = 0;
            cursor = 0;
        }
        switch (code) {
            case -5:
                committed = null;
                if (letters.length() > consumed) {
                    letters.setLength(letters.length() - 1);
                } else if (!chosen.isEmpty()) {
                    consumed -= chosenLetters.remove(chosenLetters.size() - 1);
                    chosen.remove(chosen.size() - 1);
                }
                if (letters.length() == 0) resetNative();
                break;
            case -255:
                if (letters.length() == 0) return status();
                int index = flag & 0xffff;
                if ((flag & 0x1000000) != 0) {
                    List<String> segments = segments();
                    if (segments.isEmpty()) return status();
                    chosen.add(pick(segments.get(0), index));
                    chosenLetters.add(letters.indexOf(segments.get(0), consumed) + segments.get(0).length() - consumed);
                    consumed += chosenLetters.get(chosenLetters.size() - 1);
                } else {
                    StringBuilder text = new StringBuilder(String.join("", chosen));
                    List<String> segments = segments();
                    for (int i = 0; i < segments.size(); i++) {
                        text.append((flag & 0x10000) != 0 ? pick(segments.get(i), i == 0 ? index : 0) : segments.get(i));
                    }
                    resetNative();
                    committed = text.toString();
                }
                break;
            case -221:
                break;
            case -222:
                if ((page + 1) * pageSize >= candidates().size()) return 0;
                cursor = ++page * pageSize;
                return 18 | ((page + 1) * pageSize >= candidates().size() ? 32 : 0);
            case -223:
                if (page == 0) return 0;
                cursor = --page * pageSize;
                return 18 | (page == 0 ? 64 : 0);
            default:
                if (!(code < 128 && Character.isLetter(code) || code == '\'') || isComposingFullNative() == 1) return status();
                if (committed != null) resetNative();
                letters.append((flag & 0x10) != 0 ? Character.toUpperCase((char) code) : (char) code);
        }
        return status();
    }

    /** 8 after a commit, 1|2 (composing text and candidates) while letters are kept, else 0. */
    private int status() {
        return committed != null ? 8 : letters.length() > 0 ? 3 : 0;
    }

    /** The unchosen letters cut into segments: pinyin syllables, or in any other mode the letters as one. */
    private List<String> segments() {
        String rest = letters.substring(consumed);
        if (rest.isEmpty()) return Collections.emptyList();
        return language == PINYIN ? PinyinIndex.segment(rest) : Collections.singletonList(rest);
    }

    private List<String> choices(String segment) {
        List<String> chars = language == PINYIN ? PinyinIndex.characters(segment) : Collections.emptyList();
        return chars.isEmpty() ? Collections.singletonList(segment) : chars;
    }

    private String pick(String segment, int index) {
        List<String> choices = choices(segment);
        return choices.get(index < choices.size() ? index : 0);
    }

    /** The first unchosen segment's choices; once all are chosen, the chosen text as one candidate. */
    private List<String> candidates() {
        List<String> segments = segments();
        if (!segments.isEmpty()) return choices(segments.get(0));
        return chosen.isEmpty() ? followOn : Collections.singletonList(String.join("", chosen));
    }

    /**
     * Writes each entry as [length][chars][6 info chars, all 0: no extra info] from the page cursor on. Asked for
     * the code list (isShowBgWord 4, the more-candidates filter) it writes the unchosen syllables instead and leaves
     * the candidate cursor where it is.
     */
    @Implementation
    protected int getCandidatesNative(char[] outBuffer, int beginIndex, int count, int isShowBgWord) {
        boolean codes = isShowBgWord == 4;
        List<String> candidates = codes ? segments() : candidates();
        if (!codes) pageSize = Math.max(count, 1);
        int next = codes ? 0 : cursor;
        int n = 0;
        int at = 0;
        while (n < count && next < candidates.size()) {
            String word = candidates.get(next);
            if (at + word.length() + 7 > outBuffer.length) break;
            outBuffer[at++] = (char) word.length();
            word.getChars(0, word.length(), outBuffer, at);
            at += word.length();
            for (int i = 0; i < 6; i++) outBuffer[at++] = 0;
            next++;
            n++;
        }
        if (!codes) cursor = next;
        return n;
    }

    private String display() {
        return String.join("", chosen) + letters.substring(consumed);
    }

    @Implementation
    protected int getComposingTextNative(char[] array, int length) {
        String text = committed != null ? committed : display();
        int n = Math.min(text.length(), Math.min(length, array.length));
        text.getChars(0, n, array, 0);
        return n;
    }

    /** 2 chosen characters, 5 letters they took, 6 the last choice's length, 7/14 composing length, 11 all chosen. */
    @Implementation
    protected int getComposingInfo(int queryMask) {
        switch (queryMask) {
            case 2:
                return String.join("", chosen).length();
            case 5:
                return consumed;
            case 6:
                return chosen.isEmpty() ? 0 : chosen.get(chosen.size() - 1).length();
            case 7:
            case 14:
                return display().length();
            case 11:
                return !chosen.isEmpty() && consumed == letters.length() ? 1 : 0;
            default:
                return 0;
        }
    }

    @Implementation
    protected int isComposingFullNative() {
        return letters.length() >= BaseJNIInterface.MAX_WORD_LENGTH ? 1 : 0;
    }

    @Implementation
    protected int getUnCommittedLengthNative() {
        return letters.length() - consumed;
    }

    @Implementation
    protected int getCommittedLengthNative() {
        return String.join("", chosen).length();
    }

    @Implementation
    protected int getInputTextNative(char[] array) {
        return copy(letters.toString(), array);
    }

    @Implementation
    protected int getCommittedAndChoosenInputTextNative(char[] array) {
        return copy(letters.substring(0, consumed), array);
    }

    private static int copy(String text, char[] array) {
        int n = Math.min(text.length(), array.length);
        text.getChars(0, n, array, 0);
        return n;
    }

    @Implementation
    protected void resetNative() {
        letters.setLength(0);
        chosen.clear();
        chosenLetters.clear();
        consumed = 0;
        committed = null;
        page = 0;
        cursor = 0;
        followOn = Collections.emptyList();
    }

    /** Association: the words that follow the text ({@link PinyinIndex#followOn}) are the candidates until typing. */
    @Implementation
    protected int associateNative(String s, int flag) {
        resetNative();
        followOn = PinyinIndex.followOn(s);
        return followOn.size();
    }

    /** No word list can be had: the sentence comes back unchanged. */
    @Implementation
    protected boolean filterSensitiveWordNative(Object bundle) {
        NativeBundle nativeBundle = (NativeBundle) bundle;
        nativeBundle.putString("resultSentence", nativeBundle.getString("sourceSentence"));
        return true;
    }
}
