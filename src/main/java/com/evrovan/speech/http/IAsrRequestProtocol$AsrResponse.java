package com.evrovan.speech.http;

public class IAsrRequestProtocol$AsrResponse {
    public int responseCode;
    public int errorCode;
    public String responseBody;
    public boolean succeed;
    public Exception exception;


    public IAsrRequestProtocol$AsrResponse(boolean succeed, int responseCode, int errorCode, Exception e, String responseBody) {
        this.succeed = succeed;
        this.responseCode = responseCode;
        this.errorCode = errorCode;
        exception = e;
        this.responseBody = responseBody;
    }
}
