/*
 * Builds and sends speech-recognition HTTP requests for one voice session, one audio segment per
 * call. getResponse takes a VoiceSentence and turns its segment sequence number negative once the
 * sentence has ended. formatQueryParam then builds an encrypted query string in either the
 * long-mode (mode 2) or the short-mode layout. The audio is posted through NetworkClient with two
 * encrypted cookie headers and a body of "voice_content=" followed by the raw bytes. Request
 * counters and the optional AsrEffectInfo timings live on the instance and change across calls,
 * and failures come back inside an AsrResponse instead of being thrown.
 */
package com.evrovan.speech.http;

import android.content.Context;
import android.util.ArrayMap;

import com.evrovan.speech.entity.AsrEffectInfo;
import com.evrovan.speech.entity.DeviceInfo;
import com.evrovan.speech.entity.ImeInfo;
import com.evrovan.speech.entity.VoiceSentence;
import com.evrovan.speech.utils.CookieGenerator;
import com.evrovan.speech.utils.DeviceUtil;
import com.evrovan.speech.utils.EncryptUtil;
import com.evrovan.speech.utils.GeneralSetting;
import com.evrovan.speech.utils.LogUtil;
import com.evrovan.speech.utils.NetworkUtil;
import com.evrovan.speech.utils.TimeUtil;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import unnamed.NetworkClient;

/**
 * The settings fixed at construction choose the interface and the query flags; after that, only
 * the two counters and the AsrEffectInfo timestamps change.
 */
public class AsrRequestProtocol implements IAsrRequestProtocol {

    private static final String TAG = "AsrRequestProtocol";

    /**
     * In mode 1, getResponse returns null for any segment whose raw part sequence exceeds this
     * value, so segment 301 and later are never sent, even when they end the sentence.
     */
    private static final int SHORT_ASR_TIME_LIMIT = 300;

    private final Context mContext;
    private final String mVoiceTypeNo;
    private DeviceInfo mDeviceInfo;
    private ImeInfo mImeInfo;
    private int audioSourceType;//音频来源
    private int audioEncodeType;//音频编码格式
    /**
     * Returned by voicePartSizeInBytes as the segment size, so each segment the caller cuts holds
     * one second of audio.
     */
    private final int mBytesPerSecond;
    /**
     * The value 2 selects the long query layout and long body; any other value uses the short
     * layout, and only 1 also applies the segment limit.
     */
    private int mOnlineAsrMode;//在线识别模式
    private int mOnlineAsrAccent;//语种
    private boolean isZhuYinIME;
    private boolean isDouTuMode;//抖图模式
    private boolean isNeededCandidateWords;//候选词标志
    private boolean isNeededTranslate;//翻译标志
    private boolean isNeededTraditionalChinese;//繁体中文标志
    /**
     * Taken from partnerType; each request URL is this address, then "?*", then the encrypted
     * query.
     */
    private String mHttpAddress;
    /**
     * Captured once in the constructor. Every request from this instance sends it, as start_time
     * in the short layout and as action_time in the long one.
     */
    private long mStartTime;
    private AsrEffectInfo mAsrEffectInfo;
    /**
     * Counts the calls where execute returned a response; a call that throws inside execute is not
     * counted.
     */
    private int mRequestNum;
    /**
     * Counts the responses with status 200. The long path increments it only after the body has
     * been read, and the short path increments it before.
     */
    private int mResponseSuccessNum;
    /**
     * Sent as v= in both layouts; stays 0 when partnerType is null.
     */
    private int longAsrApiVersion;



    public int getRequestNum() {
        return mRequestNum;
    }

    public int getResponseSuccessNum() {
        return mResponseSuccessNum;
    }

    /**
     * partnerType may be null, in which case the address and API version keep their field
     * defaults. The start time is read here, so every segment of the instance reports the creation
     * time.
     */
    public AsrRequestProtocol(int audioSourceType,int audioEncodeType, DeviceInfo deviceInfo, ImeInfo imeInfo,
                              int mode, int accent, boolean isZhuYinIME, boolean isDoutuMode, boolean isNeededCandidateWords,
                              GeneralSetting.PartnerType partnerType, Context context, int bytesPerSecond,boolean isNeededTranslate,boolean isNeededTraditionalChinese,AsrEffectInfo asrEffectInfo) {
        this.audioSourceType=audioSourceType;
        this.audioEncodeType=audioEncodeType;
        mDeviceInfo = deviceInfo;
        mImeInfo = imeInfo;
        mOnlineAsrMode = mode;//选择判别用长时接口或短时接口
        mOnlineAsrAccent = accent;
        this.isZhuYinIME = isZhuYinIME;
        this.isDouTuMode = isDoutuMode;
        this.isNeededCandidateWords = isNeededCandidateWords;
        if (partnerType != null) {
            mHttpAddress = partnerType.getUrl();
        }
        mContext = context;
        mVoiceTypeNo = obtainTypeNo();
        mBytesPerSecond=bytesPerSecond;
        this.isNeededTranslate=isNeededTranslate;
        if (partnerType != null) {
            longAsrApiVersion=partnerType.getApiVersion();
        }
        this.isNeededTraditionalChinese=isNeededTraditionalChinese;
        mStartTime = System.currentTimeMillis();
        mAsrEffectInfo = asrEffectInfo;
    }

    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Always yields defaultTypeNo, the decimal text of 16416, which is sent as type_no.
     */
    private String obtainTypeNo() {
            return defaultTypeNo();
    }

    private String defaultTypeNo() {
        return Integer.toString(16416, 10);
    }

    /**
     * Builds the plain query, logs it, and returns EncryptUtil.getEncryptString of it, so the log
     * shows the unencrypted text. Missing device or IME info leaves empty strings, and leaves -1
     * for the input and action types. voice_length is the segment's byte count, or 0 when there is
     * no data.
     */
    private String formatQueryParam(VoiceSentence voiceSentence,int sequenceNo) {
        String imeiNo = "";
        if (mDeviceInfo != null) {
            imeiNo = mDeviceInfo.getUuid();
        }
        String packageName = "";
        String passportId = "";
        int inputType = -1;
        int actionType = -1;
        String imeVersion = "";
        String userKey="";
        if (mImeInfo != null) {
            passportId = mImeInfo.getPassportid();
            packageName = mImeInfo.getHostAppName();
            inputType = mImeInfo.getHostAppInputType();
            actionType = mImeInfo.getHostAppActionType();
            imeVersion = mImeInfo.getImeVersion();
            userKey=mImeInfo.getUserKey();
        }
        int dataLength = 0;
        byte[] voiceData = null;
        if (voiceSentence != null) {
            voiceData = voiceSentence.getVoiceData();
        }
        if (voiceData != null) {
            dataLength = voiceData.length;
        }
        String partial = "partial=1";
        String result;

        // The long layout has a fixed parameter order. Its start_time is the sentence timestamp
        // rather than mStartTime, result_amount is 5, several identifier fields are empty, and
        // input_type is fixed at 1 instead of coming from the host app.
        if (mOnlineAsrMode == 2) {//长时格式
            int isNeedTranslate=isNeededTranslate?1:0;
            String textLang=isNeededTraditionalChinese?"zh-cmn-hant":"zh-cmn-hans";
            result = String.format(Locale.ROOT, "imei_no=%s&type_no=%s&area=%d&base_no=%s&start_time=%s&sequence_no=%d&voice_length=%d&result_amount=%d&cancel=%d&v=%d&net_type=%s&%s&package_name=com.sohu.inputmethod.sogou&input_type=1&action_type=%d&token=%d&si=%d&action_time=%s&android_id=%s&imei_reference=%s&mac_address=%s&imsi=%s&text_lang=%s&passportid=%s",
                    imeiNo, mVoiceTypeNo, mOnlineAsrAccent, "", String.valueOf(voiceSentence.getTimeStamp()), sequenceNo, dataLength, 5, 0, longAsrApiVersion, NetworkUtil.getNetworkType(mContext), partial,actionType,0,isNeedTranslate,mStartTime,"","","","",textLang, passportId);
          final String contactkey="&contactkey=";
            final String chuoSign="&chuosign=1";
            final String audioTypeWav="&audio_type=1";
            // For example, accent 0 with translation off and candidate words on appends
            // "&contactkey=<userKey>&chuosign=1"; any other accent appends neither.
            if (!isNeededTranslate&&mOnlineAsrAccent == 0) {
                result+=contactkey+userKey;
            }
            if (isNeededCandidateWords&&mOnlineAsrAccent == 0) {
                result+=chuoSign;
            }
            if(audioEncodeType==1) {
                result += audioTypeWav;
            }
            final String entryType1="&entry_type=1";
            final String entryType0="&entry_type=0";
            // entry_type is 1 only for audio source type 2; every other source sends 0.
            if(audioSourceType==2){
                result+=entryType1;
            }
            else {
                result+=entryType0;
            }

            LogUtil.log(TAG,"长时uriSuffix:"+result);
            result = EncryptUtil.getEncryptString(result);
        } else {//短时格式
            // The short layout takes package_name, input_type and action_type from the host-app
            // info, and its start_time is the construction time.
            result = "cmd=speechreco&imei_no=" + imeiNo + "&type_no=" + mVoiceTypeNo + "&area=" + mOnlineAsrAccent
                    + "&base_no=&start_time=" + mStartTime + "&sequence_no=" + sequenceNo + "&voice_length=" + dataLength
                    + "&result_amount=5&cancel=0&v=" + longAsrApiVersion + "&package_name=" + packageName
                    + "&input_type=" + inputType + "&action_type=" + actionType
                    + "&net_type=" + NetworkUtil.getNetworkType(mContext)
                    + "&f=0&ctime=1459849504905&passportid=" + passportId;
            final String toZhCn = "&to_zh_cn=";
            final  String textLang="&android_id=&imei_reference=&mac_address=&imsi=&text_lang=";
            final String chuoSign="&chuosign=1";
            final String contactkey="&contactkey=";
            // A Zhuyin IME sends a to_zh_cn flag instead of the text_lang block; with traditional
            // Chinese requested this gives "&to_zh_cn=0".
            if (isZhuYinIME) {
                result += toZhCn ;
                result += isNeededTraditionalChinese?0:1;//简繁体，0为繁体，1为简体
            }
            else {
                final String zhHans="zh-cmn-hans";//简体中文
                final String zhHant="zh-cmn-hant";//繁体中文
                result+=textLang+(isNeededTraditionalChinese?zhHant:zhHans);
            }
            // getResponse supplies a negative number only when the sentence has ended, so
            // stop_flag appears only on the final segment.
            if(sequenceNo<0){//负序号表示最后一个分段
                if(voiceSentence.isManualEnd()){
                 result+="&stop_flag=1";}//1表示人工点击结束
                else{
                 result+="&stop_flag=0";}
            }
             result+="&partial=1";//采用部分结果返回。
            // Only Mandarin on a non-Zhuyin IME gets the DouTu flag and the contactkey, plus
            // chuosign when candidate words are wanted.
            if (mOnlineAsrAccent == 0&&!isZhuYinIME) {//普通话、非注音输入法
                if(isDouTuMode) {
                    final String doTu1="&DouTu=1";
                    final String av="&av=";
                    final  String iv="&iv=";
                    // DouTu mode also reports the system version as av and the IME version as iv.
                    result += doTu1+av+ DeviceUtil.getSystemVersion() +iv+imeVersion;
                }else{
                    final String doTu0="&DouTu=0";
                    result +=doTu0;
                }

                result+=contactkey+userKey;
                if(isNeededCandidateWords&&mOnlineAsrAccent == 0){
                    result+=chuoSign;//候选词
                }
            }
            if(audioEncodeType==1) {
                final String audioTypeWav="&audio_type=1";
                result += audioTypeWav;
            }
            LogUtil.log(TAG,"短时uriSuffix："+result);
            result = EncryptUtil.getEncryptString(result);
        }
        return result;
    }

    /**
     * Makes one blocking request per call and never throws. A non-200 status or an exception
     * produces succeed=false, and in short mode past the segment limit the result is null.
     */
    @Override
    public IAsrRequestProtocol.AsrResponse getResponse(VoiceSentence voiceSentence,int voiceId) {
        String postUri;
        String respString = "";
        int sequenceNo = voiceSentence.getPartSeq();
        // This check uses the raw part sequence before negation, so the limit also applies to a
        // final segment.
        if (mOnlineAsrMode == 1&&sequenceNo>SHORT_ASR_TIME_LIMIT) {//短时分段数超过上限则不再请求
            return null;
        } else if (voiceSentence.isSentenceEnd()) {//负数表示断句
            // For example, part 7 becomes -7. The negative value marks the last segment both in
            // the query and in setLastRequestTime, but a final part 0 stays 0.
            sequenceNo = Math.abs(sequenceNo) * -1;
        }
        byte[] data = voiceSentence.getVoiceData();
        String url = formatQueryParam(voiceSentence,sequenceNo);
        Response response = null;
        int statusCode = -1;
        int errorCode = 0;
        boolean success = false;
        Exception exception = null;
        // The tag map passes the voice id into NetworkClient.execute alongside the request.
        final Map<String,String> tag=new ArrayMap<>();
        tag.put("voiceId",voiceId+"");
        if (mOnlineAsrMode == 2) {//长时接口
            long stamp=0;
            if(voiceSentence!=null){
                stamp=voiceSentence.getTimeStamp();
            }
            postUri = mHttpAddress + "?*" + url;
            LogUtil.log(TAG,"长时postURI:"+postUri);
            // s-cookie comes from CookieGenerator, and x-cookie holds the IME info, which is empty
            // when that info is missing. The long path always asks for gbk.
            Request.Builder builder = new Request.Builder().url(postUri)
                    .header("s-cookie", getEncryptedCookie())
                    .header("x-cookie", getEncryptedImeInfoCookie())
                    .header("accept-charset", "gbk")
                    .post(new LongAsrRequestBody(this, data));

            // The error code starts at 1009. A 200 sets it to -1, any other status to 8200, and an
            // exception resets it to 1009.
            errorCode = 1009;
            long startTime = System.currentTimeMillis();
            try {
                // Both timings are recorded before execute, so they hold even when the request
                // then fails.
                setFirstAvailableRequestTime(data);
                setLastRequestTime(sequenceNo);
                response =NetworkClient.getInstance().execute(tag,builder);
                mRequestNum++;
                LogUtil.log(TAG,"okhttp已经发送的request数目："+ mRequestNum+"截止时间："+ TimeUtil.getCurrentTimeMillis());
                statusCode = response.code();
                long endTime = System.currentTimeMillis();
                LogUtil.log(TAG,"response.protocol:"+ response.protocol());
                if (statusCode == 200) {
                    // OkHttp's string() decodes using the response's declared charset, falling
                    // back to UTF-8.
                    respString = response.body().string();
                    LogUtil.log(TAG,"replyContent:"+ respString);
                    mResponseSuccessNum++;
                    LogUtil.log(TAG,"okhttp已经收到的status为200的response数目："+ mResponseSuccessNum+"截止时间："+ TimeUtil.getCurrentTimeMillis());

                    errorCode = -1;
                } else {
                    errorCode = 8200;
                }
                success = statusCode == 200;
            } catch (Exception e) {
                exception = e;
                e.printStackTrace();
                LogUtil.loge(TAG,"Exception:"+ e.getMessage());
                errorCode = 1009;
                long endTime = System.currentTimeMillis();
                success = false;
            }
        } else {//短时接口
            postUri = mHttpAddress + "?*" + url;
            LogUtil.log(TAG,"短时postURI:"+ mHttpAddress);

            // Zhuyin asks for utf-8 only when traditional Chinese is wanted; other IMEs ask for
            // utf-8 only when candidate words are wanted; gbk is requested otherwise.
            Request.Builder builder = new Request.Builder().url(postUri)
                    .header("s-cookie", getEncryptedCookie())
                    .header("x-cookie", getEncryptedImeInfoCookie())
                    .header("accept-charset", isZhuYinIME?(isNeededTraditionalChinese?"utf-8":"gbk"):
                    (isNeededCandidateWords?"utf-8":"gbk"))
                    .post(new ShortAsrRequestBody(this, data));
            // In the short path a non-200 status leaves the error code at 8200, since only a 200
            // or an exception changes it.
            errorCode = 8200;
            long startTime = System.currentTimeMillis();
            try {
                setFirstAvailableRequestTime(data);
                setLastRequestTime(sequenceNo);
                response = NetworkClient.getInstance().execute(tag, builder);
                mRequestNum++;
                LogUtil.log(TAG,"okhttp已经发送的request数目："+ mRequestNum+"截止时间："+ TimeUtil.getCurrentTimeMillis());
                statusCode = response.code();
                long endTime = System.currentTimeMillis();
                LogUtil.log(TAG,"response.protocol:"+ response.protocol());
                if (statusCode == 200) {
                    mResponseSuccessNum++;
                    LogUtil.log(TAG,"okhttp已经收到的status为200的response数目："+ mResponseSuccessNum+"截止时间："+ TimeUtil.getCurrentTimeMillis());
                    // Zhuyin with traditional Chinese decodes the raw bytes with the platform
                    // default charset, which on Android is UTF-8. Every other case uses string(),
                    // which follows the response's charset.
                    if (isZhuYinIME) {
                        if (isNeededTraditionalChinese) {
                            respString = new String(response.body().bytes());
                        } else {
                            respString = response.body().string();
                        }
                    }
                    else {
                        respString = response.body().string();
                    }
                    LogUtil.log(TAG,"replyContent:"+ respString);
                    errorCode = -1;
                }
                success = statusCode == 200;
            } catch (Exception e) {
                long endTime = System.currentTimeMillis();
                exception = e;
                e.printStackTrace();
                LogUtil.loge(TAG,"Exception:"+ e.getMessage());
                errorCode = 1009;
                success = false;
            }
        }
        // When execute threw, statusCode is -1 and respString is empty.
        return new IAsrRequestProtocol.AsrResponse(success, statusCode, errorCode, exception, respString);
    }

    @Override
    public int voicePartSizeInBytes() {
        return mBytesPerSecond;//每秒钟字节数
    }

    /**
     * For example, 2500 gives 2499/1000+1 = 3 and 1000 gives 1; because integer division truncates
     * toward zero, 0 also gives 1. The divisor 1000 does not depend on voicePartSizeInBytes.
     */
    @Override//每1000为一段，向上取整
    public int maxPartCount(long len) {
        return (int) ((len - 1) / 1000 + 1);
    }

    private String getEncryptedCookie() {
        return EncryptUtil.getEncryptData(CookieGenerator.getCookie(mContext, mDeviceInfo));
    }

    /**
     * Returns an empty header value unless both device and IME info exist. The value is encrypted
     * with getEncryptData, the same call the s-cookie uses, not with getEncryptString as the query
     * is.
     */
    private String getEncryptedImeInfoCookie() {
        if (mImeInfo == null || mDeviceInfo == null) {
            return "";
        }
        String imeInfo = "device_model=" + mDeviceInfo.getManufacturerAndmodel() + "&host_app_name="
                + mImeInfo.getHostAppName() + "&host_app_input_type=" + mImeInfo.getHostAppInputType()
                + "&input_version=" + mImeInfo.getImeVersion() + "&frkey=" + mImeInfo.getFr();
        LogUtil.log(TAG,"imeInfo:"+ imeInfo);
        return EncryptUtil.getEncryptData(imeInfo);
    }

    /**
     * Set only once per session, on the first request that carries data while the stored value is
     * still -1.
     */
    private void setFirstAvailableRequestTime(byte[] data) {
        if(mAsrEffectInfo!=null){
            if(mAsrEffectInfo.getFirstAvailableRequestTime()==-1&&data!=null){
                mAsrEffectInfo.setFirstAvailableRequestTime(TimeUtil.getCurrentTimeMillis());
            }
        }
    }

    /**
     * Overwritten on every negative-sequence request, so it holds the time of the latest
     * final-segment request.
     */
    private void setLastRequestTime(int sequenceNo){
        if(mAsrEffectInfo!=null){
            if(sequenceNo<0){
                mAsrEffectInfo.setLastRequestTime(TimeUtil.getCurrentTimeMillis());
            }
        }
    }

    /**
     * Writes an ASCII "voice_content=" prefix followed by the raw audio bytes with no further
     * encoding, or only the prefix when data is null. contentLength is not overridden, so OkHttp
     * treats the length as unknown.
     */
    private static class LongAsrRequestBody extends RequestBody {
        final AsrRequestProtocol protocol;
        final byte[] data;

        LongAsrRequestBody(AsrRequestProtocol protocol, byte[] data) {
            this.protocol = protocol;
            this.data = data;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("text/x-markdown; charset=utf-8");
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            sink.write("voice_content=".getBytes());
            if (data != null) {
                sink.write(data);
            }
        }
    }

    /**
     * Uses the same body layout and content type as the long body.
     */
    private static class ShortAsrRequestBody extends RequestBody {
        final AsrRequestProtocol protocol;
        final byte[] data;

        ShortAsrRequestBody(AsrRequestProtocol protocol, byte[] data) {
            this.protocol = protocol;
            this.data = data;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("text/x-markdown; charset=utf-8");
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            sink.write("voice_content=".getBytes());
            sink.write(data);
        }
    }
}
