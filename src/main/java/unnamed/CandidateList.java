/*
 * Holds one window of candidate words, with matching LayoutMetrics per word, paged through a
 * CandidateSource. offset is the absolute index of words[0], so absolute index i maps to i -
 * offset. indices holds page start positions and is seeded with 0 on every reset. hasMoreAt
 * appends pages through fillNext; ensureVisible and loadMore move the window through fetchNext and
 * fetchPrev. Each load is reported to an optional CandidateTextProvider, which then also serves
 * words by index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CandidateList {
    private CandidateTextProvider provider;
    private CandidateSource source;
    public List<LayoutMetrics> extras;
    public int offset;
    public List<CharSequence> words;
    /**
     * Count that hasNextBelow compares against; it stays MAX_VALUE until a fixed list is set or a
     * trailing null is trimmed.
     */
    private int total;
    public Vector<Integer> indices;
    public Vector<Float> weights;
    public boolean dirty;
    private boolean ended;
    public boolean loaded;
    public boolean reserved;
    public boolean fixed;
    public int counter;
    /**
     * Number of candidates asked for on each fetch; 45 when the no-argument constructor is used.
     */
    public int pageSize;

    public void setSource(CandidateSource candidateSource) {
        reset();
        source = candidateSource;
    }

    public boolean isPositive(int i) {
        return i > 0;
    }

    public CandidateList(int i) {
        this.total = Integer.MAX_VALUE;
        indices = new Vector<>();
        weights = new Vector<>();
        dirty = false;
        ended = false;
        loaded = false;
        reserved = false;
        fixed = false;
        counter = 0;
        pageSize = i;
        words = new ArrayList<>();
        extras = new ArrayList<>();
        reset();
    }

    public CandidateList() {
        this(45);
    }

    public void reset() {
        clearState();
    }

    public boolean isEmpty() {
        return words.size() == 0;
    }

    /**
     * Before the old source is dropped, it gets the whole window back through fillPrev. Then every
     * flag is reset and indices is seeded again.
     */
    public void clearState() {
        if (source != null) {
            source.fillPrev(words, extras, 0, words.size());
            source = null;
        }
        words.clear();
        extras.clear();
        total = Integer.MAX_VALUE;
        ended = false;
        loaded = false;
        reserved = false;
        fixed = false;
        dirty = false;
        counter = 0;
        resetIndices();
    }

    public void resetIndices() {
        offset = 0;
        indices.clear();
        indices.add(0);
        weights.clear();
    }

    public void addAll(List<CharSequence> list) {
        words.addAll(list);
    }

    /**
     * Replaces the contents with a fixed list and detaches any source. total becomes the list
     * size, so with 5 words hasNextBelow is true only for boundaries below 5.
     */
    public CandidateList setCandidates(List<CharSequence> list, List<LayoutMetrics> list2) {
        clearState();
        words.addAll(list);
        if (list2 != null) {
            extras.addAll(list2);
        }
        total = words.size();
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotalCount() {
        // Absolute count loaded so far: offset 45 with 30 words in the window gives 75.
        return words.size() + offset;
    }

    public CharSequence getWord(int i) {
        int index = i - offset;
        if (index < 0 || index >= words.size()) {
            return null;
        }
        // When a provider is set, it supplies the text at the window-relative index instead of
        // words.
        if (provider != null) {
            return provider.getCandidate(index);
        }
        return words.get(index);
    }

    /**
     * getScore, getFlags and getFrequency read left, top and height of the matching LayoutMetrics,
     * and give 0 when the index falls outside the window.
     */
    public Integer getScore(int i) {
        int index = i - offset;
        if (index < 0 || extras == null || index >= extras.size()) {
            return Integer.valueOf(0);
        }
        return extras.get(index).left;
    }

    public Integer getFlags(int i) {
        int index = i - offset;
        if (index < 0 || extras == null || index >= extras.size()) {
            return Integer.valueOf(0);
        }
        return extras.get(index).top;
    }

    public Integer getFrequency(int i) {
        int index = i - offset;
        if (index < 0 || extras == null || index >= extras.size()) {
            return Integer.valueOf(0);
        }
        return extras.get(index).height;
    }

    // a trailing null marks that the source has more candidates
    private void trimTrailingNull() {
        // ended is false only when the last word is non-null; an empty list or a trailing null
        // sets it. The null and its metrics are then removed and total recomputed: 20 words plus a
        // null at offset 0 leave 20 words and total 20.
        int size = words.size() - 1;
        if (size >= 0 && words.get(size) != null) {
            ended = false;
        } else {
            ended = true;
        }
        if (size >= 0 && words.get(size) == null) {
            words.remove(size);
            if (size < extras.size()) {
                extras.remove(size);
            }
            total = getTotalCount();
        }
    }

    private void fillFromSource() {
        if (source != null) {
            source.fillNext(words, extras, words.size(), pageSize);
            trimTrailingNull();
            // A loaded count below one page means the source has no more, whatever marker it sent.
            if (getTotalCount() < pageSize) {
                ended = true;
            }
            if (provider != null) {
                provider.onChanged(words, extras);
            }
        }
    }

    private boolean loadNext() {
        if (source != null) {
            // The count fetchNext returns is added to offset, shifting which absolute index
            // words[0] stands for.
            offset += source.fetchNext(words, extras, pageSize);
            trimTrailingNull();
            if (provider != null) {
                provider.onChanged(words, extras);
            }
        }
        return true;
    }

    private boolean loadPrevious() {
        if (source != null) {
            offset -= source.fetchPrev(words, extras, pageSize);
            if (provider != null) {
                provider.onChanged(words, extras);
            }
        }
        return true;
    }

    public boolean hasPage(int i) {
        // A page counts as complete only when its end boundary is also known: with indices
        // [0,10,20], pages 0 and 1 qualify, but page 2 does not.
        return i >= 0 && i < indices.size() + -1;
    }

    /**
     * For a page with a known end, this loads backward if the page starts before the window, or
     * forward if it ends past the window. For the last known start, it loads forward only when
     * less than a full page remains and the source has not ended, then reports whether that start
     * now lies within the loaded count.
     */
    public boolean ensureVisible(int i, boolean z) {
        if (i < 0 || i >= indices.size()) {
            return false;
        }
        if (indices.size() > i + 1) {
            if (indices.elementAt(i).intValue() < offset) {
                loadPrevious();
            } else if (indices.elementAt(i + 1).intValue() > getTotalCount()) {
                loadNext();
            }
            return true;
        } else if (indices.elementAt(i).intValue() <= getTotalCount() - pageSize) {
            return true;
        } else {
            if (ended) {
                return true;
            }
            loadNext();
            return indices.elementAt(i).intValue() < getTotalCount();
        }
    }

    /**
     * A known next boundary, or a full page after the start, answers true at once. Otherwise
     * fillFromSource appends more, and the answer is whether the start now falls within the loaded
     * count.
     */
    public boolean hasMoreAt(int i) {
        if (i < 0 || indices.size() <= i) {
            return false;
        }
        if (indices.size() > i + 1) {
            return true;
        }
        if (getTotalCount() - indices.elementAt(i).intValue() >= pageSize) {
            return true;
        }
        fillFromSource();
        if (indices.elementAt(i).intValue() >= getTotalCount()) {
            return false;
        }
        if (ended) {
            return true;
        }
        return true;
    }

    /**
     * Page length is the gap between boundaries: indices [0,8,17] give length 9 for page 1, and
     * the last known start gives 0.
     */
    public int getLength(int i) {
        if (indices.size() <= i + 1) {
            return 0;
        }
        return indices.elementAt(i + 1).intValue() - indices.elementAt(i).intValue();
    }

    public boolean hasNextBelow(int i) {
        if (indices.size() <= i + 1) {
            return false;
        }
        // True when the next page starts below total, for example a boundary of 45 with total 50.
        return indices.elementAt(i + 1).intValue() < total;
    }

    public boolean isEnded() {
        return ended;
    }

    /**
     * Pages backward only when the window does not begin at 0. If offset moved, ended is cleared,
     * and the method returns false only for offset 0.
     */
    public boolean loadMore() {
        if (offset <= 0) {
            return false;
        }
        int i = offset;
        if (source != null) {
            offset -= source.fetchPrev(words, extras, pageSize);
            if (provider != null) {
                provider.onChanged(words, extras);
            }
        }
        if (i != offset) {
            ended = false;
        }
        return true;
    }
}
