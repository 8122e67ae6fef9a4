/*
 * Runs handwriting recognition on its own looper thread. Once run has started, getHandler returns
 * a RecognizerHandler. Messages with what 0 carry an int array of stroke data in obj and an
 * include flag in arg1. The data is fed two ints at a time to the RecognizerEngine, and results go
 * to the CandidateCallback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Arrays;
import java.util.List;

public class HandWriteRecognizer implements Runnable {
    private boolean ready;
    private RecognizerEngine recognizer;
    private CandidateCallback callback;
    private Handler handler;
    private static final String TAG = "ars";

    public HandWriteRecognizer(CandidateCallback callback) {
        this.callback = callback;
        this.ready = false;
    }

    public void setRecognizer(RecognizerEngine recognizer) {
        this.recognizer = recognizer;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public void run() {
        this.ready = true;
        // getHandler returns null until this thread has run past here, so the thread must be
        // started before messages are posted.
        Looper.prepare();
        this.handler = new RecognizerHandler(this, Looper.myLooper());
        Looper.loop();
    }

    void dispatchMessage(Message msg) {
        if (this.ready) {

            switch (msg.what) {
                case 0:
                    try {
                        this.recognizeStrokes((int[]) msg.obj, msg.arg1 == 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void recognizeStrokes(int[] strokes, boolean isInclude) {
        Logger.debug(TAG, "processHandWrite:" + Arrays.toString(strokes));
        if (this.recognizer != null) {
            try {
                int startIndex = 0;
                while (startIndex < strokes.length) {
                    // Slices two ints per feed: e.g. [10,20,11,21] feeds [10,20] then [11,21]. An
                    // odd length pads the last slice with 0 through copyOfRange.
                    int endIndex = startIndex + 2;
                    int[] subStrokes = Arrays.copyOfRange(strokes, startIndex, endIndex);
                    int code = this.recognizer.feed(subStrokes);
                    // A negative code aborts the batch: the callback gets -5 and no results are
                    // read.
                    if (code < 0) {
                        this.callback.onCandidateChosen(-5);
                        return;
                    }

                    if (code == 1) {
                        this.callback.onCandidatesCleared();
                    }

                    startIndex = endIndex;
                }

                List<CharSequence> candidates = this.recognizer.getResults();
                // Null or empty results leave the previous candidates untouched.
                if (candidates != null && candidates.size() > 0) {
                    this.callback.onCandidatesChanged(candidates, isInclude);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
