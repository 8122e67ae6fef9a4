/*
 * Callback contract for a speech-recognition session, covering volume changes, the PCM file path,
 * errors, results, and start and stop events. onResult and showResultView both deliver recognized
 * text, and showResultView carries more fields.
 */
package unnamed;

import java.util.ArrayList;

public interface RecognizeListener {
    void onVolumeChanged(double volume);

    void setPcmFilePath(String path);

    void showErrorMessage(String message, int errorCode, boolean sessionEnd, int mode);

    void onResult(String text, long t, long seRet, int index, ArrayList<String> p, boolean isFinal, int errorCode);

    void showResultView(String text, ArrayList<String> p, String pcmFilePath2, long after, long seRet, long begin, boolean result, ArrayList<String> alternatives, boolean isEnd, boolean has_result, int errorCode, long timestamp);

    void onRecognizerStopped(boolean flag);

    void onRecognizeStart();

    void onRecognizeStop();
}
