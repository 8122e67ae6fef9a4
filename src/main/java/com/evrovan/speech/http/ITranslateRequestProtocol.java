/*
 * Contract for a translation call that maps a TranslationRequest to a TranslationResponse,
 * together with both holder types. Depending on which constructor built it, a request carries its
 * text with either type, token and sequence number or a timestamp. Fields a constructor does not
 * set keep 0, false or null.
 */
package com.evrovan.speech.http;

public interface ITranslateRequestProtocol {
    TranslationResponse translate(TranslationRequest content, int type, int sqlNo);

    public class TranslationRequest {
        public final String content;
        public long token = 0;
        public int type = 0;
        public int sqlNo = 0;
        public String timestamp;
        public boolean isSimpleChinese;


        public TranslationRequest(String content, int type, long token, int sqlNo) {
            this.content = content;
            this.type = type;
            this.token = token;
            this.sqlNo = sqlNo;
        }
        public TranslationRequest(String content, int type, long token, int sqlNo,boolean isSimpleChinese) {
            this.content = content;
            this.type = type;
            this.token = token;
            this.sqlNo = sqlNo;
            this.isSimpleChinese = isSimpleChinese;
        }

        /**
         * In this timestamp form, type, token and sqlNo stay 0.
         */
        public TranslationRequest(String content,String timestamp, boolean isSimpleChinese) {
            this.timestamp = timestamp;
            this.content = content;
            this.isSimpleChinese = isSimpleChinese;
        }

        @Override
        public String toString() {
            // Only the content appears, so logs of a request omit its token, type, timestamp and
            // language flag.
            return "TranslationRequest{" +
                    "content='" + content + '\'' +
                    '}';
        }
    }

    /**
     * Has the same shape as AsrResponse, with the flag named success instead of succeed.
     */
    public class TranslationResponse {
        public boolean success;
        public int responseCode;
        public int errorCode;
        public String responseBody;
        public Exception exception;


        public TranslationResponse(boolean success, int responseCode, int errorCode, Exception exception, String responseBody) {
            this.success = success;
            this.responseCode = responseCode;
            this.errorCode = errorCode;
            this.exception = exception;
            this.responseBody = responseBody;
        }
    }
}
