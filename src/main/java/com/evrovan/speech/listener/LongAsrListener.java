/*
 * Callbacks for long recognition keyed by speech ID: start with a time window, full and partial
 * results, completion, silence, and errors.
 */
package com.evrovan.speech.listener;

import com.evrovan.speech.entity.AsrEffectInfo;

import java.util.List;

import org.json.JSONArray;

public interface LongAsrListener {
    void onLongAsrStart(int speechID, long beginTime, long endTime);

    /**
     * Unlike the partial callback below, this one carries the JSONArray of results, a long
     * duration and the decodeEnd flag.
     */
    void onLongAsrResult(int speechID, String callID, JSONArray resultArray, long beginTime, long endTime, long duration, boolean decodeEnd, List<String> scaleList);

    void onLongAsrPartialResult(int speechID, String callID, long beginTime, long endTime, int duration, List<String> scaleList);

    void onLongAsrComplete(int speechID, String callID, AsrEffectInfo effectiveInfo);

    void onLongAsrSilent(int speechID);

    void onLongAsrError(int speechID, int errorCode, String errorTag, String errorMessage);
}
