package com.evrovan.speech.http;

public class ITranslateRequestProtocol$TranslationResponse {
    public boolean success;
    public int responseCode;
    public int errorCode;
    public String responseBody;
    public Exception exception;


    public ITranslateRequestProtocol$TranslationResponse(boolean success, int responseCode, int errorCode, Exception exception, String responseBody) {
        this.success = success;
        this.responseCode = responseCode;
        this.errorCode = errorCode;
        this.exception = exception;
        this.responseBody = responseBody;
    }
}
