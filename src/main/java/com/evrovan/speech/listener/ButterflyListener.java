/*
 * Callbacks keyed by a speech ID for the Butterfly process: init finished, indexed result strings,
 * batch and speech ends, completion with effect info, and errors.
 */
package com.evrovan.speech.listener;

import com.evrovan.speech.entity.AsrEffectInfo;

public interface ButterflyListener {

    void onButterflyInitFinished(int speechID);

    void onButterflyResult(int speechID, String resultList, int index);

    void onButterflyComplete(int speechID, AsrEffectInfo effectiveInfo);

    void onButterflyError(int speechID, int errorCode, String errorTag, String errorMessage);

    void onButterflyBatchEnd(int speechID);

    void onButterflySpeechEnd(int speechID, int index);
}
