package com.evrovan.speech.listener;

import com.evrovan.speech.http.ITranslateRequestProtocol;

/**
 * Success carries the response text and decodeEnd. Failure carries requestID, the exception and a
 * retry flag instead.
 */
public interface TranslateRequestListener {

    /**
     * Callback when the translation response succeeds
     */
    void onTranslateSuccess(ITranslateRequestProtocol.TranslationRequest request, int clientID, String responseString, boolean decodeEnd);

    /**
     * Return after an exception occurs during translation
     */
    void onTranslateFailure(ITranslateRequestProtocol.TranslationRequest request, int clientID, int requestID, Exception exception, boolean retry);

}
