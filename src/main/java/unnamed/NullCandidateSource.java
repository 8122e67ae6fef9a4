/*
 * Candidate source that never pages. fillNext hands both lists to the codec's recycleAll, then
 * refills words through CandidateCodeInfoFactory.fillCandidates. fillPrev returns a range to the
 * same codec, and both fetch methods report 0, so CandidateList's offset stays put.
 */
package unnamed;

import java.util.List;

final class NullCandidateSource extends CandidateSource {

    @Override
    public int fillNext(List<CharSequence> list, List<LayoutMetrics> list2, int i, int i2) {
        CandidateCodeInfoFactory.codec.recycleAll(list, list2);
        return CandidateCodeInfoFactory.fillCandidates(list, i2);
    }

    @Override
    public int fillPrev(List<CharSequence> list, List<LayoutMetrics> list2, int i, int i2) {
        return CandidateCodeInfoFactory.codec.recycleRange(list, list2, i, i2);
    }

    @Override
    public int fetchNext(List<CharSequence> list, List<LayoutMetrics> list2, int i) {
        return 0;
    }

    @Override
    public int fetchPrev(List<CharSequence> list, List<LayoutMetrics> list2, int i) {
        return 0;
    }
}
