package unnamed;

import java.util.ArrayList;
import java.util.List;

public class StringBuilderPool {

    private List<CharSequence> pool = new ArrayList<>();
    private int createdCount = 0;

    public StringBuilder obtain() {
        StringBuilder pooled = null;
        int poolSize = pool.size();
        if (poolSize > 0) {
            // Takes from the end of the list to avoid shifting, and clears the builder before
            // reuse.
            pooled = (StringBuilder) pool.remove(--poolSize);
            pooled.setLength(0);
        } else {
            // Fresh builders start with capacity 32.
            pooled = new StringBuilder(32);
            createdCount++;
        }
        return pooled;
    }

    /**
     * chars[index] holds the length and the text follows it. For example, {3,'a','b','c'} at 0
     * gives "abc". A length of 0 gives null.
     */
    public StringBuilder readPrefixed(char[] chars, int index) {
        return obtainChars(chars, index + 1, chars[index]);
    }

    public void onReset() {
    }

    public StringBuilder obtainChars(char[] chars, int start, int length) {
        StringBuilder sb = null;
        // Returns null when length is 0 or negative.
        if (length > 0) {
            sb = obtain();
            sb.append(chars, start, length);
        }
        return sb;
    }

    /**
     * Recycle the given list of StringBuilders.
     *
     * @param texts    The list to recycle
     */
    public int recycleAll(List<CharSequence> texts, List<LayoutMetrics> layoutMetrics) {
        // Walks from the end. count always reaches 0, so the result is the original size,
        // including items that were not StringBuilders.
        final int initialSize = texts.size();
        int count = initialSize;
        while (count > 0) {
            CharSequence item = texts.get(count - 1);
            if (item != null && item instanceof StringBuilder) {
                pool.add(item);
            }
            count--;
        }
        texts.clear();
        if (layoutMetrics != null) layoutMetrics.clear();
        onReset();
        return initialSize - count;
    }

    /**
     * Recycle items from the given {@code start} (inclusive) to {@code last} (exclusive). Then
     * remove those items from the parent collection.
     *
     * @param parentTexts the items to recycle.
     * @param start       the starting index from the parent collection to recycle
     * @param last        the last index to recycle
     */
    public int recycleRange(List<CharSequence> parentTexts, List<LayoutMetrics> parentLayoutMetrics, int start, int last) {
        // An empty or out-of-range span returns 0 and changes nothing. Index start is removed on
        // every pass because each removal shifts the next item down, so start 2, last 5 removes
        // the original items 2, 3 and 4.
        if (start < 0 || start >= last || last > parentTexts.size()) return 0;
        int count = 0;
        for (int i = start; i < last; i++) {
            CharSequence item = parentTexts.get(start);
            if (item != null && item instanceof StringBuilder) {
                pool.add(item);
                count++;
            }
            parentTexts.remove(start);
            // Metrics are removed only while that index exists in the metrics list.
            if (parentLayoutMetrics != null && start < parentLayoutMetrics.size()) {
                parentLayoutMetrics.remove(start);
            }
        }
        onReset();
        return count;
    }

}
