/*
 * Holds the speech SDK's fixed settings: service URLs, channel names, API version numbers, test
 * URL type codes and a few mutable global flags. The nested PartnerType enum gives each partner
 * kind its API version, test URL, formal URL, SDK version and channel name, all filled in by its
 * constructor. getUrl reads the static DEBUG flag on every call to choose between the test and
 * formal URL. setTestUrl replaces the test URL on an enum constant, which is shared across the
 * process, so the change is seen by every caller of that constant.
 */
package com.evrovan.speech.utils;

/**
 * 项目设置信息
 */

public class GeneralSetting {
    /**
     * getSdKVersion returns this value, and every PartnerType constant copies it into its
     * sdkVersionName.
     */
    public final static String SDK_VERSION = "v1.1.10";
    public static final String MAINLINE_TEST_URL = "http://online.speech.voicevendor.example/index.cgi";
    public static final String MAINLINE_TEST_URL_SUPPORT_TRADITION_CHINESE = "http://online.speech.voicevendor.example/index.betacgi";
    public static final String MAINLINE_FORMAL_URL = "http://speech.voicevendor.example/index.cgi";
    public static final String MAINLINE_LONG_ASR_TEST_URL = "http://test.speech.voicevendor.example/index.lt";
    public static final String MAINLINE_LONG_ASR_FORMAL_URL = "http://ltalk.speech.voicevendor.example/index.lt";
    public static final String ZHUYIN_TEST_URL = "http://test.speech.voicevendor.example/index.twcgi";
    public static final String MAINLINE_TEST_URL_DOU_TU = "http://online.speech.voicevendor.example/index.doutu";
    public static final String MAINLINE_TEST_URL_CHUO = "http://online.speech.voicevendor.example/index.chuo";
    public static final String TRANSLATION_URL = "http://translator.speech.voicevendor.example/index.mt";
    public static final String TRANSLATION_TEST_URL = "https://opentest.speech.voicevendor.example/index.mtnew";
    public final static String ZHUYIN_FORMAL_URL = "http://talk.speech.voicevendor.example/index.cgi";
    public final static String CHANNEL_MAINLINE = "voicevendor ime mainline";
    public final static String CHANNEL_ZHUYIN = "voicevendor ime taiwan zhuyin";
    /**
     * Each API version is used by one constructor case: 1059 for identifier 0, 1030 for identifier
     * 1, and 1023 for identifier 2.
     */
    public final static int SOGOU_IME_API_VERSION = 1059;
    public final static int SOGOU_IME_LONG_ASR_API_VERSION = 1023;
    public final static int SOGOU_IME_ZHUYIN_API_VERSION = 1030;
    public static final String ENCRYPT_URL = "http://get.voicevendor.example/q";
    public static final String PING_BACK_URL = "http://speech.voicevendor.example/index.cgi?cmd=speechstatistics";
    //测试地址的类型
    public static final int TEST_URL_TYPE_DEFAULT = 0;
    /**
     * These type codes are the case labels in PartnerType.setTestUrl; each one selects one of the
     * MAINLINE test URLs.
     */
    public static final int TEST_URL_TYPE_SUPPORT_TRADITION_CHINESE = 1;
    public static final int TEST_URL_TYPE_DOU_TU = 2;
    public static final int TEST_URL_TYPE_CHUO = 3;
    /**
     * PartnerType.getUrl reads DEBUG on every call, so switching it takes effect on the next
     * request URL with no restart.
     */
    public static boolean DEBUG = false;
    public static boolean IS_TRANSLATE_DEBUG = false;
    public static boolean useMonitor = false;
    public static boolean isTestAndCompare = false;
    /**
     * This field has no initializer, so it is null until it is assigned.
     */
    public static String SOU_GOU_IME_APP_ID;

    public static String getSdKVersion() {

        return SDK_VERSION;
    }

    /**
     * 接入方类型
     */

    public enum PartnerType {
        /**
         * 分不同的接入方，识别不同的请求包体
         */
        Mainline(0), Zhuyinline(1),Mainline_long_asr(2);
        /**
         * Only the constructor sets these fields, except testUrl, which setTestUrl can replace
         * later.
         */
        int apiVersion;
        String testUrl;
        String formalUrl;
        String sdkVersionName;
        String channelName;
        int identifier;

        /**
         * The identifiers passed are Mainline 0, Zhuyinline 1 and Mainline_long_asr 2. A new
         * constant needs its own case here, or its URLs and names stay null and its apiVersion
         * stays 0.
         */
        PartnerType(int identifier) {

            this.identifier = identifier;


            switch (identifier) {
                case 0:
                    this.apiVersion = GeneralSetting.SOGOU_IME_API_VERSION;
                    this.testUrl = GeneralSetting.MAINLINE_TEST_URL;
                    this.formalUrl = GeneralSetting.MAINLINE_FORMAL_URL;
                    this.sdkVersionName = GeneralSetting.SDK_VERSION;
                    this.channelName = GeneralSetting.CHANNEL_MAINLINE;


                    break;
                case 1:
                    this.apiVersion = GeneralSetting.SOGOU_IME_ZHUYIN_API_VERSION;
                    this.testUrl = GeneralSetting.ZHUYIN_TEST_URL;
                    this.formalUrl = GeneralSetting.ZHUYIN_FORMAL_URL;
                    this.sdkVersionName = GeneralSetting.SDK_VERSION;
                    this.channelName = GeneralSetting.CHANNEL_ZHUYIN;

                    break;
                case 2:
                    this.apiVersion = GeneralSetting.SOGOU_IME_LONG_ASR_API_VERSION;
                    this.testUrl = GeneralSetting.MAINLINE_LONG_ASR_TEST_URL;
                    this.formalUrl = GeneralSetting.MAINLINE_LONG_ASR_FORMAL_URL;
                    this.sdkVersionName = GeneralSetting.SDK_VERSION;
                    // The long-ASR partner reuses the mainline channel name but has its own API
                    // version and URLs.
                    this.channelName = GeneralSetting.CHANNEL_MAINLINE;

                    break;

            }

        }

        public int getIdentifier() {
            return identifier;
        }

        public int getApiVersion() {
            return apiVersion;
        }


        public String getTestUrl() {
            return testUrl;
        }

        /**
         * 动态测试接口地址设置
         */
        public void setTestUrl(int testUrlType) {
            // Every case picks a MAINLINE test URL, whichever constant this is called on. For
            // example, Zhuyinline.setTestUrl(0) replaces ZHUYIN_TEST_URL with MAINLINE_TEST_URL. A
            // type value outside 0 to 3 leaves testUrl unchanged.
            switch (testUrlType) {
                case GeneralSetting.TEST_URL_TYPE_DEFAULT:
                    testUrl = GeneralSetting.MAINLINE_TEST_URL;
                    break;
                case GeneralSetting.TEST_URL_TYPE_SUPPORT_TRADITION_CHINESE:
                    testUrl = GeneralSetting.MAINLINE_TEST_URL_SUPPORT_TRADITION_CHINESE;
                    break;
                case GeneralSetting.TEST_URL_TYPE_DOU_TU:
                    testUrl = GeneralSetting.MAINLINE_TEST_URL_DOU_TU;
                    break;
                case GeneralSetting.TEST_URL_TYPE_CHUO:
                    testUrl = GeneralSetting.MAINLINE_TEST_URL_CHUO;
                    break;
            }
        }

        public String getFormalUrl() {
            return formalUrl;
        }

        public String getUrl() {
            // For example, with DEBUG false, Mainline returns MAINLINE_FORMAL_URL. With DEBUG
            // true, it returns whatever test URL setTestUrl last chose.
            return GeneralSetting.DEBUG ? getTestUrl() : getFormalUrl();
        }


        public String getSdkVersionName() {
            return sdkVersionName;
        }

        public String getChannelName() {
            return channelName;
        }
    }
}
