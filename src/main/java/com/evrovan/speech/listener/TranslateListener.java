package com.evrovan.speech.listener;

/**
 * Partial and final results take the same fields. Only the final result also carries decodeEnd.
 */
public interface TranslateListener {
    /*
     * 实时翻译最终结果回调
     * speechID 语音ID
     * ori 翻译的原字符
     * translateResult 对应的翻译结果
     * beginTime 本次语音开始时间
     * errorCode 错误码
     */
    void onTranslateResult(int speechID, String ori, String translateResult, long beginTime, int errorCode, int langFrom, boolean decodeEnd);

    /*
     * 翻译部分结果回调
     */
    void onTranslatePartialResult(int speechID, String ori, String translateResult, long beginTime, int errorCode, int langFrom);

    /*
     * 实时翻译出现错误
     */
    void onTranslateError(int speechID, int errorCode, String errorTag, String errorMessage);
}
