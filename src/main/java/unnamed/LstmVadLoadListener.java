package unnamed;

import com.evrovan.speech.utils.LoadSoHelper.LoadLibListener;

/**
 * Reports 1 on success and 0 on failure through result[0], for the caller to read.
 */
final class LstmVadLoadListener implements LoadLibListener {
    final int[] result;

    LstmVadLoadListener(int[] values) {
        result = values;
    }

    @Override
    public void onLoadLibSuccess() {
        result[0] = 1;
    }

    @Override
    public void onLoadLibFailed(int errorCode, String message) {
        result[0] = 0;
    }
}
