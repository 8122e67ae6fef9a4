/*
 * Callbacks for short recognition keyed by speech ID: start time, results as an untyped Object
 * with decodeEnd, completion, and errors.
 */
package com.evrovan.speech.listener;

import com.evrovan.speech.entity.AsrEffectInfo;

public interface ShortAsrListener {
    void onShortAsrStart(int speechID, long speechBeginTime);

    void onShortAsrResult(int speechID, Object result, boolean decodeEnd);

    void onShortAsrComplete(int speechID, String callID, AsrEffectInfo asrEffectInfo);

    void onShortAsrError(int speechID, int errorCode, String errorTag, String errorMessage);
}
