/*
 * Callback contract for a recognition request: success and error hooks return a boolean to the
 * caller, while the final failure hook returns nothing.
 */
package com.evrovan.speech.listener;

import com.evrovan.speech.entity.VoiceSentence;

public interface AsrRequestListener {
    boolean onAsrSuccess(VoiceSentence voiceSentence, int clientID, String responseString);

    boolean onReportError(VoiceSentence voiceSentence, int clientID, int requestID, int retryTimes, Exception exception);

    void onAsrFailure(VoiceSentence voiceSentence, int clientID, int responseCode, Exception e);
}
