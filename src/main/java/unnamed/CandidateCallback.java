/*
 * Receives a chosen candidate index, a cleared list, or a new list with a force-commit flag.
 */
package unnamed;

import java.util.List;

public interface CandidateCallback {

    public void onCandidateChosen(int word);

    public void onCandidatesCleared();

    public void onCandidatesChanged(List<CharSequence> candidates, boolean isForceCommit);

}
