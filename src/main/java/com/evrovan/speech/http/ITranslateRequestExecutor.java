/*
 * Contract for translating a TranslationRequest and reporting the result through a listener.
 */
package com.evrovan.speech.http;

import com.evrovan.speech.listener.TranslateRequestListener;

public interface ITranslateRequestExecutor {
    void translate(ITranslateRequestProtocol.TranslationRequest content,TranslateRequestListener listener,int type,boolean isFinal);
}
