/*
 * Defines integer codes for voice input states (0 to 11) and for the status of a recognition
 * response. The two groups overlap, for example STATE_SPEAKING and RESPONED_STATUS_PART_RESULT are
 * both 1, so a value's meaning depends on which group it is compared against.
 */
package com.sohu.inputmethod.voiceinput.bean;

public class VoiceInputState {
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_SPEAKING = 1;
    public static final int STATE_RECOGNIZING = 2;
    public static final int STATE_OFFLINE_INITIAL = 3;
    public static final int STATE_TIP = 4;
    public static final int STATE_FUNC = 5;
    public static final int STATE_SEAMLESS = 6;
    /**
     * 离线语音识别中，等待用户说话
     */
    public static final int STATE_OFFLINE_SPEAKING = 7;
    /**
     * 离线语音识别中，进入识别状态
     */
    public static final int STATE_OFFLINE_RECOGNIZING = 8;
    /**
     * 保存pcm文件中的状态
     */
    public static final int STATE_SAVEING_VOICE_FILE = 9;
    public static final int STATE_ERROR = 10;
    public static final int STATE_COMPLETE = 11;

    public static final int RESPONED_STATUS_PART_RESULT = 1;
    public static final int RESPONED_STATUS_LAST_RESULT = 2;
    /**
     * The error status is -1, which falls outside the 0 to 11 state range.
     */
    public static final int RESPONED_STATUS_ERRO = -1;
    public static final int RESPONSE_STATUS_LAST_RESULT_WITH_DUP = 8;
}
