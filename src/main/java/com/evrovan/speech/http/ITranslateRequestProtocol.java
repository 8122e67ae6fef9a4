package com.evrovan.speech.http;

public interface ITranslateRequestProtocol {
    ITranslateRequestProtocol$TranslationResponse translate(ITranslateRequestProtocol$TranslationRequest content, int type, int sqlNo);
}
