package com.evrovan.speech.http;

public class ITranslateRequestProtocol$TranslationRequest {
    public final String content;
    public long token = 0;
    public int type = 0;
    public int sqlNo = 0;
    public String timestamp;
    public boolean isSimpleChinese;


    public ITranslateRequestProtocol$TranslationRequest(String content, int type, long token, int sqlNo) {
        this.content = content;
        this.type = type;
        this.token = token;
        this.sqlNo = sqlNo;
    }
    public ITranslateRequestProtocol$TranslationRequest(String content, int type, long token, int sqlNo,boolean isSimpleChinese) {
        this.content = content;
        this.type = type;
        this.token = token;
        this.sqlNo = sqlNo;
        this.isSimpleChinese = isSimpleChinese;
    }

    public ITranslateRequestProtocol$TranslationRequest(String content,String timestamp, boolean isSimpleChinese) {
        this.timestamp = timestamp;
        this.content = content;
        this.isSimpleChinese = isSimpleChinese;
    }

    @Override
    public String toString() {
        return "TranslationRequest{" +
                "content='" + content + '\'' +
                '}';
    }
}
