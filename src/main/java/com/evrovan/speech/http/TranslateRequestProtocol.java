/*
 * Builds and sends text-translation requests over HTTP for one fixed language pair. A Builder
 * gathers the translation mode, key, timestamp, category, version and device info. The constructor
 * turns the mode number into source and target language codes and rejects unknown modes. Each
 * translate call formats those settings into a query string, URL-encodes the text as a content
 * form field and posts it with OkHttp through NetworkClient. GeneralSetting.IS_TRANSLATE_DEBUG
 * chooses between a plain request to a test endpoint and one whose query and body go through
 * RequestEncoder, with the reply decoded by the same encoder; every outcome, exceptions included,
 * is folded into a TranslationResponse.
 */
package com.evrovan.speech.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.evrovan.speech.entity.DeviceInfo;
import com.evrovan.speech.utils.GeneralSetting;
import com.evrovan.speech.utils.LogUtil;

import java.net.URLEncoder;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import unnamed.RequestEncoder;
import unnamed.NetworkClient;

public class TranslateRequestProtocol implements ITranslateRequestProtocol {
    /**
     * Two-letter codes sent as the from and to query values. The constructor's switch uses these
     * constants for some modes and the same codes as string literals for others, so a change to a
     * code must be made in both places.
     */
    private static final String JAPANESE_LANGUAGE = "ja";
    private static final String CHINESE_LANGUAGE = "zh";
    private static final String KOREAN_LANGUAGE = "ko";
    private static final String ENGLISH_LANGUAGE = "en";
    private static final String SPANISH_LANGUAGE = "es";
    private static final String THAILAND_LANGUAGE = "th";
    private static final String RUSSIAN_LANGUAGE = "ru";
    private static final String FRENCH_LANGUAGE = "fr";
    private static final String GERMAN_LANGUAGE = "de";
    private static final String Italian_LANGUAGE = "it";
    private static final String Portuguese_LANGUAGE = "pt";

    /**
     * Mode numbers accepted by the Builder; each names one direction between Chinese and another
     * language. The numbers are not paired in order: ZH_TO_JAP is 3 but its reverse is 5, and
     * Thai, Italian and Portuguese use 15/16, 18/17 and 20/19.
     */
    public static final int ZH_TO_JAP_MODE = 3;
    public static final int JAN_TO_ZH_MODE = 5;
    public static final int ZH_TO_KOR_MODE = 4;
    public static final int KOR_TO_ZH_MODE = 6;
    public static final int ZH_TO_EN_MODE = 1;
    public static final int EN_TO_ZH_MODE = 2;
    public static final int ZH_TO_FR_MODE = 7;
    public static final int FR_TO_ZH_MODE = 11;
    public static final int ZH_TO_SP_MODE = 8;
    public static final int SP_TO_ZH_MODE = 12;
    public static final int ZH_TO_RU_MODE = 9;
    public static final int RU_TO_ZH_MODE = 13;
    public static final int ZH_TO_GER_MODE = 10;
    public static final int GER_TO_ZH_MODE = 14;
    public static final int THAI_TO_ZH_MODE = 16;
    public static final int ZH_TO_THAI_MODE = 15;
    public static final int ZH_TO_Italian_MODE = 18;
    public static final int Italian_TO_ZH_MODE = 17;
    public static final int ZH_TO_Portuguese_MODE = 20;
    public static final int Portuguese_TO_ZH_MODE = 19;

    private static final String TAG = "TranslateRequestProtocol";

    /**
     * Set only in the constructor's switch. formatQueryParam reads them, and mTo decides whether
     * convt_resp is added to the query.
     */
    private String mFrom;
    private String mTo;
    private final int mType;
    private final int mDomain;
    private final String mKey;
    private final String mTimestamp;
    private final String mCategory;
    private final String mVersion;
    private final DeviceInfo mDeviceInfo;
    /**
     * Used by translate only on the non-debug path, both to encode the outgoing request and to
     * decode the reply body.
     */
    private RequestEncoder encryptor;

    public TranslateRequestProtocol(Builder builder) {
        this.mDeviceInfo = builder.mDeviceInfo;
        this.mKey = builder.mKey;
        this.mDomain = builder.mDomain;
        this.mType = builder.mType;
        this.mTimestamp = builder.mTimestamp;
        this.mCategory = builder.mCategory;
        this.mVersion = builder.mVersion;
        this.encryptor = new RequestEncoder();
        // Every supported mode has Chinese on one side; for example, mode 3 gives from zh and to
        // ja, and mode 17 gives from it and to zh. Any other number, such as 0 or 21, reaches
        // default and throws, so Builder.build fails before a protocol object exists.
        switch (builder.mTranslationMode) {
            case ZH_TO_JAP_MODE:
                mFrom = CHINESE_LANGUAGE;
                mTo = JAPANESE_LANGUAGE;
                break;
            case JAN_TO_ZH_MODE:
                mFrom = JAPANESE_LANGUAGE;
                mTo = CHINESE_LANGUAGE;
                break;
            case KOR_TO_ZH_MODE:
                mFrom = KOREAN_LANGUAGE;
                mTo = CHINESE_LANGUAGE;
                break;
            case ZH_TO_KOR_MODE:
                mFrom = CHINESE_LANGUAGE;
                mTo = KOREAN_LANGUAGE;
                break;
            case EN_TO_ZH_MODE:
                mFrom = ENGLISH_LANGUAGE;
                mTo = CHINESE_LANGUAGE;
                break;
            case ZH_TO_EN_MODE:
                mFrom = CHINESE_LANGUAGE;
                mTo = ENGLISH_LANGUAGE;
                break;
            case FR_TO_ZH_MODE:
                mFrom = "fr";
                mTo = "zh";
                break;
            case RU_TO_ZH_MODE:
                mFrom = "ru";
                mTo = "zh";
                break;
            case SP_TO_ZH_MODE:
                mFrom = "es";
                mTo = "zh";
                break;
            case GER_TO_ZH_MODE:
                mFrom = "de";
                mTo = "zh";
                break;
            case ZH_TO_FR_MODE:
                mFrom = "zh";
                mTo = "fr";
                break;
            case ZH_TO_RU_MODE:
                mFrom = "zh";
                mTo = "ru";
                break;
            case ZH_TO_SP_MODE:
                mFrom = "zh";
                mTo = "es";
                break;
            case ZH_TO_GER_MODE:
                mFrom = "zh";
                mTo = "de";
                break;
            case THAI_TO_ZH_MODE:
                mFrom = THAILAND_LANGUAGE;
                mTo = CHINESE_LANGUAGE;
                break;
            case ZH_TO_THAI_MODE:
                mFrom = CHINESE_LANGUAGE;
                mTo = THAILAND_LANGUAGE;
                break;
            case Italian_TO_ZH_MODE:
                mFrom = Italian_LANGUAGE;
                mTo = CHINESE_LANGUAGE;
                break;
            case ZH_TO_Italian_MODE:
                mFrom = CHINESE_LANGUAGE;
                mTo = Italian_LANGUAGE;
                break;
            case Portuguese_TO_ZH_MODE:
                mFrom = Portuguese_LANGUAGE;
                mTo = CHINESE_LANGUAGE;
                break;
            case ZH_TO_Portuguese_MODE:
                mFrom = CHINESE_LANGUAGE;
                mTo = Portuguese_LANGUAGE;
                break;
            default:
                throw new IllegalArgumentException("translation mode not supported yet");
        }
    }

    /**
     * Returns the encryptor's string for the endpoint URL, the query string and the body bytes;
     * translate posts that string as the whole request body.
     */
    private String getEncryptUrl(String url, String params, byte[] data) {
        return encryptor.encrypt(url, params, data);
    }

    /**
     * Turns a raw reply body into the bytes that translate then reads as UTF-8 text.
     */
    private byte[] getDecodeData(byte[] data) {
        return encryptor.decode(data);
    }


    /**
     * Sends request.content for translation and returns a TranslationResponse instead of throwing.
     * isSuccessful is true only when a 200 reply yields non-empty text, and errorCode then stays
     * -1. An empty or missing body gives 8000, and any exception gives 1009 with the exception
     * attached. The second response argument is always -1.
     */
    @Override
    public ITranslateRequestProtocol.TranslationResponse translate(ITranslateRequestProtocol.TranslationRequest request, int seqId, int voiceId) {
        byte[] data = null;
        Exception exception = null;
        String responseContent = null;
        String urlPattern = null;
        // Built once before either branch, so both paths carry the same key, language pair, device
        // id and timestamp.
        String queryParams = formatQueryParam(request.isSimpleChinese);
        long startTime = System.currentTimeMillis();
        boolean isSuccessful = false;
        int errorCode = -1;
        // Debug mode posts the plain content to the test server; otherwise the request is encrypted.
        if (GeneralSetting.IS_TRANSLATE_DEBUG) {
            try {
                // In debug mode the query string travels on the URL itself, unlike the encrypted
                // path, where it is handed to the encoder.
                urlPattern = "https://opentest.speech.vendor.example/index.mtnew?" + queryParams;
                LogUtil.log(TAG, "postUrl:" + urlPattern);

                StringBuilder outContent = new StringBuilder();
                // The text is URL-encoded as a content form field, so the body for hello world is
                // content=hello+world in UTF-8.
                outContent.append("content=").append(URLEncoder.encode(request.content, "utf-8"));
                final byte[] postData = outContent.toString().getBytes("utf-8");

                // The body is declared as text/x-markdown even though it holds a form-encoded
                // field; the bytes are written exactly as prepared above.
                RequestBody body = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("text/x-markdown; charset=utf-8");
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        sink.write(postData);
                    }
                };
                ArrayMap<String, String> headerOptions = new ArrayMap<>();
                // voiceId goes to NetworkClient as a header option alongside the request builder.
                headerOptions.put("voiceId", voiceId + "");
                Request.Builder requestEntity = new Request.Builder().url(urlPattern).header("accept-charset", "utf-8").post(body);
                Response response = NetworkClient.getInstance().execute(headerOptions, requestEntity, false);
                int size = response.code();
                long endTime = System.currentTimeMillis();
                LogUtil.log(TAG, "response.protocol:" + response.protocol() + "responseCode:" + size);
                if (size == 200) {
                    responseContent = new String(response.body().bytes(), "utf-8");
                    LogUtil.log(TAG, "responseContent:" + responseContent);
                } else {
                    // responseContent is still null here, so the empty check below replaces 8200
                    // with 8000; a non-200 status therefore returns 8000.
                    isSuccessful = false;
                    errorCode = 8200;
                }
                // Success depends on having text, not only on the status: a 200 reply with an
                // empty body still fails with 8000.
                if (TextUtils.isEmpty(responseContent)) {
                    errorCode = 8000;
                } else {
                    isSuccessful = true;
                }
            } catch (Exception e) {
                System.currentTimeMillis();
                e.printStackTrace();
                // Failures in encoding, the network call or reading the body all land here and are
                // reported as 1009 rather than rethrown.
                exception = e;
                LogUtil.loge(TAG, "Exception:" + e.getMessage());
                isSuccessful = false;
                errorCode = 1009;
            }
        } else {
            try {
                StringBuilder outContent = new StringBuilder();
                outContent.append("content=").append(URLEncoder.encode(request.content, "utf-8"));
                // The endpoint URL, the query string and the form body are all passed to the
                // encoder. Its result string becomes the body posted to the fixed URL set next.
                String postDataStr = getEncryptUrl("http://translator.speech.vendor.example/index.mt", queryParams, outContent.toString().getBytes("utf-8"));
                LogUtil.log(TAG, "encodeStr:" + postDataStr);
                urlPattern = "http://get.vendor.example/q";
                final byte[] postData = postDataStr.getBytes("utf-8");
                RequestBody body = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("text/x-markdown; charset=utf-8");
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        sink.write(postData);
                    }
                };

                ArrayMap<String, String> headerOptions = new ArrayMap<>();
                headerOptions.put("voiceId", voiceId + "");
                Request.Builder requestEntity = new Request.Builder().url(urlPattern).header("accept-charset", "utf-8").post(body);
                Response response = NetworkClient.getInstance().execute(headerOptions, requestEntity, false);
                int size = response.code();
                long endTime = System.currentTimeMillis();
                LogUtil.log(TAG, "response.protocol:" + response.protocol() + "responseCode:" + size);
                if (size == 200) {
                    byte[] source = response.body().bytes();
                    // The reply body is run through the encoder's decode, and only the decoded
                    // bytes are turned into text.
                    data = getDecodeData(source);
                    responseContent = new String(data, "utf-8");
                    LogUtil.log(TAG, "responseContent:" + responseContent);
                } else {
                    // As in the debug branch, the empty check below overrides this 8200 with 8000.
                    isSuccessful = false;
                    errorCode = 8200;
                }
                if (TextUtils.isEmpty(responseContent)) {
                    errorCode = 8000;
                } else {
                    isSuccessful = true;
                }
            } catch (Exception e) {
                System.currentTimeMillis();
                e.printStackTrace();
                // Same failure handling as the debug branch: the exception is kept for the
                // response and errorCode becomes 1009.
                exception = e;
                LogUtil.loge(TAG, "Exception:" + e.getMessage());
                isSuccessful = false;
                errorCode = 1009;
            }
        }
        return new ITranslateRequestProtocol.TranslationResponse(isSuccessful, -1, errorCode, exception, responseContent);
    }


    /**
     * Fills one of two query templates that share the same field order. When the target is zh,
     * convt_resp is appended: 0 when isSimpleChinese is true, 1 otherwise. For mode 5 with the
     * defaults this gives
     * key=&from=ja&to=zh&domain=0&type=1&imei=<uuid>&timestamp=<ts>&category=20100&v=1.2.0&convt_resp=0.
     */
    private String formatQueryParam(boolean isSimpleChinese) {
        final String IN_TRANSLATION_MODE_FORMAT = "key=%s&from=%s&to=%s&domain=%d&type=%d&imei=%s&timestamp=%s&category=%s&v=%s&convt_resp=%d";
        final String TRANSLATION_MODE_FORMAT = "key=%s&from=%s&to=%s&domain=%d&type=%d&imei=%s&timestamp=%s&category=%s&v=%s";
        // The imei field carries the device uuid, or an empty value when no DeviceInfo was given.
        String uuid = "";
        if (null != mDeviceInfo) {
            uuid = mDeviceInfo.getUuid();
        }
        // The TextUtils checks send a null or empty pair to the shorter template; any supported
        // mode sets both codes.
        if (!TextUtils.isEmpty(mFrom) && !TextUtils.isEmpty(mTo) && mTo.equals("zh")) {
            return String.format(IN_TRANSLATION_MODE_FORMAT, mKey, mFrom, mTo, mDomain, mType, uuid, mTimestamp, mCategory, mVersion, isSimpleChinese ? 0 : 1);
        }
        return String.format(TRANSLATION_MODE_FORMAT, mKey, mFrom, mTo, mDomain, mType, uuid, mTimestamp, mCategory, mVersion);
    }

    /**
     * Collects settings for the protocol. Mode, context, timestamp, category and device info are
     * fixed at construction, while version, type, key and domain have defaults that the chained
     * setters replace.
     */
    public static class Builder {
        private final Context mContext;
        int mType = 1;
        int mDomain = 0;
        String mKey = "";
        String mVersion = "1.2.0";
        final int mTranslationMode;
        /**
         * Category values sent in the query: 20110 for simultaneous interpretation and 20100
         * otherwise.
         */
        private final String SHORT_TRANSLATION_CATEGORY = "20100";
        private final String SIMULTANEOUS_INTERPRETATION_CATEGORY = "20110";
        final String mTimestamp;
        final String mCategory;
        final DeviceInfo mDeviceInfo;

        /**
         * The simultaneousInterpretation flag only selects the category string; the mode is not
         * checked until build.
         */
        public Builder(int translationMode, Context context, String timestamp, boolean simultaneousInterpretation, DeviceInfo deviceInfo) {
            this.mTranslationMode = translationMode;
            this.mContext = context;
            this.mTimestamp = timestamp;
            this.mCategory = simultaneousInterpretation ? SIMULTANEOUS_INTERPRETATION_CATEGORY : SHORT_TRANSLATION_CATEGORY;
            this.mDeviceInfo = deviceInfo;
        }

        public Builder setVersion(String version) {
            this.mVersion = version;
            return this;
        }

        public Builder setType(int type) {
            this.mType = type;
            return this;
        }

        public Builder setKey(String key) {
            this.mKey = key;
            return this;
        }

        public Builder setDomain(int domain) {
            this.mDomain = domain;
            return this;
        }

        /**
         * Can throw IllegalArgumentException for an unsupported mode, because the constructor
         * checks it.
         */
        public TranslateRequestProtocol build() {
            return new TranslateRequestProtocol(this);
        }
    }
}
