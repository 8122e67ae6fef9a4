/*
 * Callback contract for speech results: partial text while recognition runs, and a final result
 * object when it ends.
 */
package unnamed;

import com.sohu.inputmethod.voiceinput.bean.VoiceResultInfo;

public interface VoiceResultCallback {
    void onPartialResult(String partial, boolean isFinal, boolean merged, int errorCode);

    void onFinalResult(boolean success, VoiceResultInfo result, boolean isFinal, int errorCode, long utteranceTime);
}
