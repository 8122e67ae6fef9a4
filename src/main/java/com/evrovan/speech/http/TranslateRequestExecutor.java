/*
 * Sends a translation request through a protocol and retries at once on failure until a fixed
 * number of attempts is used up. Exactly one listener callback ends each call. Every attempt
 * carries the sequence id given at construction.
 */
package com.evrovan.speech.http;

import com.evrovan.speech.listener.TranslateRequestListener;

public class TranslateRequestExecutor implements ITranslateRequestExecutor {

    private final ITranslateRequestProtocol mProtocol;
    /**
     * Caps total attempts: 3 allows three calls, while 0 or 1 reports failure after the first
     * failed call.
     */
    private final int mMaxRetryCount;

    private int mSequenceId;

    public TranslateRequestExecutor(ITranslateRequestProtocol protocol, int maxRetryCount, int sequenceId) {
        mProtocol = protocol;
        mMaxRetryCount = maxRetryCount;
        mSequenceId = sequenceId;
    }

    @Override
    public void translate(ITranslateRequestProtocol.TranslationRequest request, TranslateRequestListener listener, int sourceType, boolean isFinal) {
        int retryCount = 0;
        boolean result = false;
        int httpResponseCode;
        int httpErrorCode;
        Exception ex;
        String responseString;
        // Retries happen back to back with no delay between attempts.
        do {
            ITranslateRequestProtocol.TranslationResponse response = mProtocol.translate(request, sourceType, mSequenceId);
            result = response.success;
            httpResponseCode = response.responseCode;
            httpErrorCode = response.errorCode;
            ex = response.exception;
            responseString = response.responseBody;
            // Trace with a maximum of 3: the count goes 1, 2, 3 over three failures, and the third
            // reports the last response's codes and exception.
            if (!result) {
                retryCount++;
                if (retryCount >= mMaxRetryCount) {
                    listener.onTranslateFailure(request, httpResponseCode, httpErrorCode, ex, isFinal);
                    return;
                }
            }
        } while (!result);
        // Reports the code and body of the attempt that succeeded.
        listener.onTranslateSuccess(request, httpResponseCode, responseString, isFinal);
    }
}
