/*
 * Optional text source that CandidateList asks for words and notifies after each load.
 */
package unnamed;

import java.util.List;

public interface CandidateTextProvider {
    CharSequence getCandidate(int i);

    void onChanged(List<CharSequence> list, List<LayoutMetrics> list2);
}
