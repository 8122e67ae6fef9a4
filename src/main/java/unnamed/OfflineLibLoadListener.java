package unnamed;

import com.evrovan.speech.utils.LoadSoHelper.LoadLibListener;

/**
 * Reports the load outcome through result[0], which the caller reads right after the load call.
 */
final class OfflineLibLoadListener implements LoadLibListener {
    final boolean[] result;

    OfflineLibLoadListener(boolean[] flags) {
        result = flags;
    }

    @Override
    public void onLoadLibSuccess() {
        result[0] = true;
    }

    @Override
    public void onLoadLibFailed(int errorCode, String message) {
        result[0] = false;
    }
}
