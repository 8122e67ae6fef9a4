/*
 * Contract for a blocking recognition call: getResponse returns an AsrResponse per segment, and
 * the size and count methods let callers split audio. AsrResponse is a mutable holder for the
 * success flag, HTTP status, error code, exception and body text.
 */
package com.evrovan.speech.http;

import com.evrovan.speech.entity.VoiceSentence;

public interface IAsrRequestProtocol {

    int voicePartSizeInBytes();

    int maxPartCount(long length);

    AsrResponse getResponse(VoiceSentence voiceSentence, int voiceId);

    public class AsrResponse {
        public int responseCode;
        public int errorCode;
        public String responseBody;
        public boolean succeed;
        public Exception exception;


        public AsrResponse(boolean succeed, int responseCode, int errorCode, Exception e, String responseBody) {
            this.succeed = succeed;
            this.responseCode = responseCode;
            this.errorCode = errorCode;
            exception = e;
            this.responseBody = responseBody;
        }
    }
}
