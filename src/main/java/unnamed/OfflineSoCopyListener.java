/*
 * Callback for the offline ASR library copy that records success as true and failure as false in
 * slot 0 of the caller's array, which starts false.
 */
package unnamed;

import com.evrovan.speech.utils.LoadSoHelper;

final class OfflineSoCopyListener implements LoadSoHelper.CopyListener {
    final boolean[] successFlag;

    OfflineSoCopyListener(boolean[] successFlag) {
        this.successFlag = successFlag;
    }

    
    /**
     * Copy offline so success
     */
    @Override
    public void onCopySuccess() {
        successFlag[0] = true;
    }

    
    /**
     * Copy offline so failed
     */
    @Override
    public void onCopyFailed(int copyResult, String msg) {
        successFlag[0] = false;
    }
}
