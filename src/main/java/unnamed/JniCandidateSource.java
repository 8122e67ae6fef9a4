/*
 * Moves candidates from the native engine into CandidateList's word and metrics lists. fillNext
 * asks the engine for up to a page of entries, packed into a char buffer that is reused across
 * calls, and decodes them. A trailing null placeholder is added when fewer entries came back than
 * were asked for, or when status bit 32 is set. Paging forward and back is delegated to the
 * engine's page handlers, and released ranges go to a shared static StringBuilderPool.
 */
package unnamed;

import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import java.util.List;

public class JniCandidateSource extends CandidateSource {
    private static StringBuilderPool pool = new StringBuilderPool();
    private char[] buffer = new char[2240];

    final String tag = JniCandidateSource.class.getSimpleName();

    private int appendCandidates(List<CharSequence> list, List<LayoutMetrics> list2, int i) {
        BaseJNIInterface instance = BaseJNIInterface.getInstance();
        // Asks for i entries into buffer; the returned count is how many are decoded, appended at
        // the current end of the list.
        int candidatesNative = instance.getCandidatesNative(buffer, 70, i, 2);
        Logger.debug(tag, "appendCandidateWords count=" + candidatesNative);
        decodeWords(buffer, candidatesNative, list, list2, list.size());
        // The placeholder is added only when at least one entry came back; CandidateList then
        // trims it and marks the list ended.
        if (candidatesNative > 0 && (candidatesNative < i || (instance.inputStatus() & 32) != 0)) {
            addPlaceholder(list, list2);
        }
        return candidatesNative;
    }

    @Override
    public int fetchNext(List<CharSequence> list, List<LayoutMetrics> list2, int i) {
        return BaseJNIInterface.getInstance().handlePageDown(list, list2, i);
    }

    @Override
    public int fillNext(List<CharSequence> list, List<LayoutMetrics> list2, int i, int i2) {
        return appendCandidates(list, list2, i2);
    }

    @Override
    public int fetchPrev(List<CharSequence> list, List<LayoutMetrics> list2, int i) {
        return BaseJNIInterface.getInstance().handlePageUp(list, list2, i);
    }

    @Override
    public int fillPrev(List<CharSequence> list, List<LayoutMetrics> list2, int i, int i2) {
        return pool.recycleRange(list, list2, i, i2);
    }

    /**
     * Decodes i entries into both lists, inserting from position i2. The text of an entry of
     * length n takes n+1 chars, or 1 char stored as "" when readPrefixed returns null. It is
     * followed by a flags char, a right char, and two ints of two chars each, low half first. For
     * example, a 2-char word at 0 has flags at 3, right at 4, bottom at 5–6 and gap at 7–8, and
     * the next entry starts at 9.
     */
    public static void decodeWords(char[] data, int i, List<CharSequence> list, List<LayoutMetrics> list2, int i2) {
        try {
            int i3 = 0;
            int i4 = 0;
            int i5 = 0;
            // with the flag set, the first entry of a fresh list is a header, not a candidate
            if (i2 == 0 && CandidateManager.isFlagSet()) {
                StringBuilder header = pool.readPrefixed(data, 0);
                if (header != null) {
                    i4 = header.length() + 1;
                    CandidateManager.currentText = header.toString();
                } else {
                    i4 = 1;
                    CandidateManager.currentText = "";
                }
                LayoutMetrics layoutMetrics = new LayoutMetrics();
                int i6 = i4;
                // The header uses the same layout as an entry, but its metrics go to
                // CandidateManager.attributes instead of the list.
                layoutMetrics.left = data[i6] >> 8;
                layoutMetrics.top = data[i6] & 1;
                layoutMetrics.width = (data[i6] & 2) >> 1;
                layoutMetrics.height = (data[i6] & 4) >> 2;
                int i7 = i4 + 1;
                layoutMetrics.right = data[i7];
                int i8 = i7 + 1;
                layoutMetrics.bottom = data[i8] | (data[i8 + 1] << 16);
                int i9 = i8 + 2;
                layoutMetrics.gap = data[i9] | (data[i9 + 1] << 16);
                i4 = i9 + 2;
                CandidateManager.attributes = layoutMetrics;
                i3 = i4;
                // The header uses up one of the counted entries, so one fewer candidate is
                // decoded.
                i--;
            }
            while (i5 < i) {
                StringBuilder word = pool.readPrefixed(data, i3);
                if (word != null) {
                    i4 = word.length() + 1;
                    list.add(i5 + i2, word);
                } else {
                    i4 = 1;
                    list.add(i5 + i2, "");
                }
                LayoutMetrics metrics = new LayoutMetrics();
                int i10 = i4 + i3;
                // The flags char splits as: high byte to left, bit 0 to top, bit 1 to width, bit 2
                // to height. For example, 0x0305 gives left 3, top 1, width 0 and height 1.
                metrics.left = data[i10] >> 8;
                metrics.top = data[i10] & 1;
                metrics.width = (data[i10] & 2) >> 1;
                metrics.height = (data[i10] & 4) >> 2;
                int i11 = i4 + 1;
                metrics.right = data[i3 + i11];
                int i12 = i11 + 1;
                metrics.bottom = data[i3 + i12] | (data[i3 + i12 + 1] << 16);
                int i13 = i12 + 2;
                metrics.gap = data[i13 + i3] | (data[i3 + i13 + 1] << 16);
                i4 = i13 + 2;
                list2.add(i5 + i2, metrics);
                i5++;
                i3 += i4;
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }

    private void addPlaceholder(List<CharSequence> list, List<LayoutMetrics> list2) {
        list.add(null);
        list2.add(new LayoutMetrics());
    }

    /**
     * Returns the given range of both lists to the shared pool, the same way fillPrev does.
     */
    public static void addToCache(List<CharSequence> list, List<LayoutMetrics> list2, int i, int i2) {
        pool.recycleRange(list, list2, i, i2);
    }
}
