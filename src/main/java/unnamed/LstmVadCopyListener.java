/*
 * Callback for the LSTM VAD library copy that writes true or false into slot 0 of the caller's
 * array; the caller reads that slot after starting the copy.
 */
package unnamed;

import com.evrovan.speech.utils.LoadSoHelper;

final class LstmVadCopyListener implements LoadSoHelper.CopyListener {
    final boolean[] successFlag;

    LstmVadCopyListener(boolean[] successFlag) {
        this.successFlag = successFlag;
    }

    
    /**
     * Copy vad so success
     */
    @Override
    public void onCopySuccess() {
        successFlag[0] = true;
    }

    
    /**
     * Copy vad so failed
     */
    @Override
    public void onCopyFailed(int copyResult, String msg) {
        successFlag[0] = false;
    }
}
