/*
 * Keeps a per-request trace of the voice engine methods called and when, plus flags for stop,
 * release, timeout and no-voice outcomes, and turns that trace into a JSON string. setMethodInvoke
 * adds each call to a JSON array and sets the stop or release flag when the method name matches.
 * getMethodInvokeLog joins the array with request metadata, the two static counters and an
 * optional SDK log. The recording, logging and sdk-release methods lock on the instance, but the
 * timeout, no-voice and flag getters do not.
 */
package com.sohu.inputmethod.voiceinput.bean;

import com.evrovan.speech.entity.MethodInvokeInfo;
import com.evrovan.speech.framework.SogouAsrTranslateEngine;
import com.evrovan.speech.utils.TimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceCircuitBean {
    // 记录的MethodInvokeInfo列表
    private JSONArray mMethodInvokeArray;
    private String sdkLog;
    // 请求Id
    private int mSequenceId;
    // 引擎
    private SogouAsrTranslateEngine mEngine;
    // ime是否触发了stopAsrTranslate方法
    private boolean imeCalledStop;
    // ime是否触发了releaseAsrTranslate方法
    private boolean imeCalledVoiceRelease;
    // sdk是否触发了onRelease回调
    private boolean sdkCalledOnRelease;
    // 是否超时
    private boolean mIsOverTime;
    // 是否返回noVoice错误码
    private boolean noVoiceError;
    // 是由什么启动的语音识别
    private final String mStartSource;

    /**
     * These static counters are shared by every instance, and each log copies their values at the
     * moment it is built.
     */
    public static int sClickedWhenStartInputView;
    public static int sNotStopSpaceVoiceWhenUpOrCancel;

    private static final String TAG = "VoiceCircuitBean";
    private static final String STOP_METHOD_NAME = "stopAsrTranslate";
    private static final String RELEASE_METHOD_NAME = "releaseAsrTranslate";

    public VoiceCircuitBean(int sequenceId, SogouAsrTranslateEngine engine, String startsource) {
        mSequenceId = sequenceId;
        mEngine = engine;
        mMethodInvokeArray = new JSONArray();
        imeCalledStop = false;
        imeCalledVoiceRelease = false;
        sdkCalledOnRelease = false;
        noVoiceError = false;
        mStartSource = startsource;
    }

    /**
     * Only exact name matches count, and nothing sets these two flags back to false, so once set
     * they stay true for the life of the bean.
     */
    private void checkStopAndReleaseCalled(String methodName) {
        if (STOP_METHOD_NAME.equals(methodName)) {
            imeCalledStop = true;
        }
        if (RELEASE_METHOD_NAME.equals(methodName)) {
            imeCalledVoiceRelease = true;
        }
    }

    /**
     * Each call adds one entry with the current time, so entries keep call order. The sequenceId
     * argument is stored with each entry and is not checked against the bean's own mSequenceId.
     */
    public synchronized void setMethodInvoke(int sequenceId, String methodName) {
        MethodInvokeInfo methodInvokeInfo = new MethodInvokeInfo(String.valueOf(sequenceId), methodName, TimeUtil.getCurrentTimeMillis());
        if (mMethodInvokeArray != null) {
            mMethodInvokeArray.put(methodInvokeInfo);
        }
        checkStopAndReleaseCalled(methodName);
    }

    /**
     * Same as the two-argument form, but the entry also stores a result string.
     */
    public synchronized void setMethodInvoke(int sequenceId, String methodName, String result) {
        MethodInvokeInfo methodInvokeInfo = new MethodInvokeInfo(String.valueOf(sequenceId), methodName, TimeUtil.getCurrentTimeMillis(), result);
        if (mMethodInvokeArray != null) {
            mMethodInvokeArray.put(methodInvokeInfo);
        }
        checkStopAndReleaseCalled(methodName);
    }
    public synchronized void setSdkLog(String log){
        this.sdkLog = log;
    }
    public synchronized void setSdkCalledOnRelease(boolean isCalled){
        sdkCalledOnRelease = isCalled;
    }

    /**
     * A new JSONObject is built on each call, for example
     * {"sequenceId":…,"startSource":…,"notStopSpaceVoice":…,"clickKeyStartInput":…,"invokeSequences":[…],"sdkLog":…}.
     * Each JSON exception is swallowed, so a failed put drops that key, and the method returns ""
     * only if toString throws.
     */
    public synchronized String getMethodInvokeLog() {
        String log = "";
        JSONObject methodInvokeObject = new JSONObject();
        if (mMethodInvokeArray != null) {
            try {
                methodInvokeObject.put("sequenceId", mSequenceId);
                methodInvokeObject.put("startSource", mStartSource);
                methodInvokeObject.put("notStopSpaceVoice",sNotStopSpaceVoiceWhenUpOrCancel);
                methodInvokeObject.put("clickKeyStartInput",sClickedWhenStartInputView);
                methodInvokeObject.put("invokeSequences", mMethodInvokeArray);
            } catch (Exception e) {
            }
        }
        // sdkLog is added whether or not the invoke array exists, so a log can hold only the SDK
        // text.
        if (sdkLog != null){
            try {
                methodInvokeObject.put("sdkLog", sdkLog);
            } catch (Exception e) {
            }
        }
        try {
            log = methodInvokeObject.toString();
        } catch (Exception e) {

        }
        return log;
    }

    public int getSequenceId() {
        return mSequenceId;
    }

    public SogouAsrTranslateEngine getEngine() {
        return mEngine;
    }

    public void setOverTime(boolean isOverTime) {
        this.mIsOverTime = isOverTime;
    }

    public boolean isOverTime() {
        return mIsOverTime;
    }

    public boolean isImeCalledStop() {
        return imeCalledStop;
    }

    public boolean isImeCalledVoiceRelease() {
        return imeCalledVoiceRelease;
    }

    public boolean isSdkCalledVoiceRelease() {
        return sdkCalledOnRelease;
    }

    public void onNoVoiceError(boolean isNoVoice) {
        this.noVoiceError = isNoVoice;
    }

    public boolean hasNoVoiceError() {
        return noVoiceError;
    }
}
