/*
 * Contract that CandidateList pages through: fetchNext and fetchPrev move its window by a page,
 * fillNext appends candidates, and fillPrev takes a range back.
 */
package unnamed;

import java.util.List;

public abstract class CandidateSource {
    public abstract int fetchNext(List<CharSequence> list, List<LayoutMetrics> list2, int i);

    public abstract int fetchPrev(List<CharSequence> list, List<LayoutMetrics> list2, int i);

    public abstract int fillNext(List<CharSequence> list, List<LayoutMetrics> list2, int i, int i2);

    public abstract int fillPrev(List<CharSequence> list, List<LayoutMetrics> list2, int i, int i2);
}
