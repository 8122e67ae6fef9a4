/*
 * Static holder for the IME's active CandidateList (page size 32), plus a separate defaultList
 * (page size 15) of fallback strings. Most methods forward to the active list, and setListener
 * resets it while attaching a CandidateSource. When flagSet is on, JniCandidateSource decodes a
 * header entry and stores its text in currentText and its metrics in attributes.
 */
package unnamed;

import android.text.TextUtils;

import com.evrovan.app.SogouInputApp;
import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.util.CommonUtil;

import java.util.Arrays;
import java.util.List;

public final class CandidateManager {
    public static final CandidateList defaultList = new CandidateList(15);
    public static CandidateSource source;
    private static CandidateList list;
    public static String currentText;
    static LayoutMetrics attributes;
    private static boolean flagSet;

    static {
        loadCnDefaults();
        list = new CandidateList(32);
    }

    public static boolean isEmpty() {
        return list.isEmpty();
    }

    public static boolean hasCandidates() {
        return !list.isEmpty();
    }

    public static CharSequence getCandidate(int i) {
        return list.getWord(i);
    }

    public static void clearCandidates() {
        list.reset();
    }

    public static CandidateList getCandidateList() {
        return list;
    }

    public static int getTotalCount() {
        return list.getTotalCount();
    }

    public static CandidateList setCandidates(List<CharSequence> words, List<LayoutMetrics> extras) {
        list.setCandidates(words, extras);
        return list;
    }

    public static void setFixed(boolean fixed) {
        list.fixed = fixed;
    }

    public static void setListener(CandidateSource candidateSource) {
        list.setSource(candidateSource);
    }

    public static boolean canLoadPage(int i) {
        return list.hasMoreAt(i);
    }

    public static String getGreeting() {
        // Returns the header text decoded from the engine, or a fixed fallback string when it is
        // null or empty.
        return TextUtils.isEmpty(currentText) ? "好的" : currentText;
    }

    /**
     * This is an identity check: only the defaultList instance matches, not a list with equal
     * contents.
     */
    public static boolean isOwnList(CandidateList candidateList) {
        return candidateList == defaultList;
    }

    public static void clearWords() {
        defaultList.words.clear();
    }

    public static void loadDefaults() {
        List<CharSequence> words = defaultList.words;
        words.clear();
        // With ASCII punctuation in use the defaults are seven fixed marks; otherwise they come
        // from the English resource array.
        if (CommonUtil.useAsciiPunctuation()) {
            words.add(",");
            words.add(".");
            words.add("?");
            words.add("!");
            words.add("_");
            words.add(":");
            words.add("~");
            return;
        }
        words.addAll(Arrays.asList(SogouInputApp.appContext.getResources().getStringArray(R.array.candidate_default_en)));
    }

    public static void loadCnDefaults() {
        List<CharSequence> words = defaultList.words;
        words.clear();
        words.addAll(Arrays.asList(SogouInputApp.appContext.getResources().getStringArray(R.array.candidate_default_cn)));
    }

    public static boolean isFlagSet() {
        return flagSet;
    }

    /**
     * When feature flags are disabled, or i2 is 0 to 3, flagSet becomes false; any other i2 leaves
     * it as it was.
     */
    public static void updateFlag(int i, int i2) {
        if (FeatureFlags.isDisabled()) {
            flagSet = false;
            return;
        }
        switch (i2) {
            case 0:
                flagSet = false;
                return;
            case 1:
                flagSet = false;
                return;
            case 2:
                flagSet = false;
                return;
            case 3:
                flagSet = false;
                return;
            default:
        }
    }
}
