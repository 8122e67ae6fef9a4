package com.sohu.inputmethod.sogou.ime.jni;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.inputmethod.engine.ErrorTrace;

import java.util.Arrays;
import java.util.List;

import unnamed.DictionaryInstaller;
import unnamed.ImeServiceHolder;
import unnamed.InputModeUtil;
import unnamed.JniCandidateSource;
import unnamed.LayoutMetrics;
import unnamed.Logger;
import unnamed.NativeBundlePool;

public class BaseJNIInterface {
    private int mNativeContext;
    /**
     * success
     */
    public final int IME_OK = 0;
    /**
     * failure
     */
    public final int IME_ERROR = -1;
    private static final String EMPTY_TEXT = "";
    public static final int PARAM_TYPE_PACKAGE_NAME = 0x01;
    public static final int PARAM_TYPE_ANR_LOG_PATH = 0x02;
    public static final int PARAM_TYPE_NATIVE_CRASH_LOG_PATH = 0x03;
    public static final int PARAM_TYPE_ANR_OTHER_PROCESS = 0x04;
    public static final int PARAM_TYPE_CRASH_TIME_PATH = 0x05;
    public static final int PARAM_TYPE_VERSION_MANAGER_PATH = 6;
    public static final int MAX_CODES = 32;
    public static final int MAX_CODE_LENGTH = 16;
    public static final int MAX_CANDS = 32;
    public static final int MAX_COMPOSING_LENGTH = 1024;
    public static final int MAX_COMMITPINYIN_LENGTH = 1024;
    public static final int MAX_WORD_LENGTH = 64;
    public static final int MAX_HW_MARKED_PINYIN_LENGTH = 37;
    public static final int MAX_SLIDE_INPUT_LENGTH = 8;
    public static final int MAX_TONE_LENGTH = 7;
    public static final int IME_COMPOSING_TEXT = 1;
    public static final int IME_CANDIDATE_WORD = 2;
    public static final int IME_CANDIDATE_CODE = 4;
    public static final int IME_COMMITTED_TEXT = 8;
    public static final int IME_CANDIDATE_PAGE = 16;
    public static final int IME_COMMITTED_DONE = 15;
    public static final int IME_COMPOSING_DONE = 71;
    public static final int IME_FIRST_PAGE = 0x40;
    public static final int IME_LAST_PAGE = 0x20;
    public static final int IME_PAGE_CHANGED = 18;
    public static final int IME_PARAM_COMPOSING_EDIT_CURSOR = 33;
    public static final int CANDIDATES_CAPACITY = 64;
    public static final int EXTRA_CANDIDATE_INFO_LENGH = 6;
    protected char[] mOutputChars = new char[64 * 35];
    protected char[] mCaFirstWord = new char[64];
    private int mLocalOffset = 0;
    private static volatile boolean securityChecked;
    private static volatile boolean engineLoaded;
    private static volatile boolean dictLoaded;
    private int inputStatus;
    private static BaseJNIInterface sBaseJniInterface;

    public static BaseJNIInterface getInstance() {
        if (sBaseJniInterface == null) {
            sBaseJniInterface = new BaseJNIInterface();
        }
        return sBaseJniInterface;
    }

    public BaseJNIInterface() {
    }

    public static void loadEngine() {
        if (!engineLoaded) {
            System.loadLibrary("sogouime");
            engineLoaded = true;
        }
    }

    public static boolean securityCheck(Context context) {
        if (!securityChecked) {
            if (!native_setup(context)) {
                return false;
            } else {
                securityChecked = true;
                return true;
            }
        }
        return true;
    }

    public static void initEngine() {
        setModeNative(InputModeUtil.packModeKey(1, 2));
        setParameter(3, -1);
        setParameter(15, 1);
        setParameter(27, 1);
    }

    public static void loadDictionaries(Context context) {
        if (!dictLoaded) {
            DictionaryInstaller.getInstance().installDictionaries(context);
            dictLoaded = true;
        }
    }

    public void initSetting(int keyboardType, int LangType) {
        setModeNative(InputModeUtil.packModeKey(keyboardType, LangType));
        setHardHBEnable(false);
    }

    private native void getWordData(byte[] data);

    private native int handleInputNative(int code, int textCodeOfKey, int flag);

    private native int handleInputNative(int code, int textCodeOfKey, int flag, short relative_x, short relative_y);

    private native int handleInputNative(int code, String codes, int flag);

    public static native int open(byte[] cellDict, byte[] sysDict, byte[] stroke, byte[] Usrdict, int xypinyintable_size, byte[] sysLittleDict, boolean extDictPresent);

    public static native int postParamsToNative(char[] params, int paramLength, int type);

    public static native int postVersionInfoToNative(char[] versionInfo, int length);

    private native int handleShiftNative(int caseType, boolean isLongPressed);

    public native int getCandidatesNative(char[] outBuffer, int beginIndex, int count, int isShowBgWord);

    public static native int setModeNative(int languageMode);

    public native int addSlideInputPointNative(int action, short x, short y, boolean isFirstPoint, boolean isLastPoint, boolean float_funciton_valid);

    private native void resetNative();

    public native int getCandidateProbableNumNative();

    private native boolean setSearchStateNative(boolean isSearching);

    private native int refreshCandidatesNative();

    public native void updateSelectionNative(int offset);

    public native int associateNative(String s, int flag);

    public native int buildCellDict(byte[][] paths, int length, byte[] isChecked, boolean extCellRebuild);

    public native int clearCellDict();

    public native int buildExtCellDict(byte[][] paths, int length, byte[] isChecked);

    public native void clearUserInputNative();

    public native void clearWriteBackTimeNative();

    public native int cloudPredict(byte[] inBuffer, int param2, char[] param3, short[] param4, char[] param5);

    public native int getCloudAlternative(char[] param0, short[] param1, char[] param2);

    public native int getCloudCacheResult(byte[] param0, int param1, char[] param2, short[] param3, char[] param4);

    public native int getCloudParameter(byte[] param0, int param1);

    public native int getCloudWhiteDogInfo(int type, char[] param1);

    private native void getNextSuggestKeyEN(char[] array);

    public native int getFirstCandBeforeCaAdjust(char[] array);

    public native int getHWMarkedPinyin(char enterCharCode, boolean score, char[] array);

    private native int getNextSuggestKeyPinyin(char[] array1, char[] array2, byte[] array3);

    public native String getTextPinyin(String text);

    public native int getCorrectInfo(int bufferSize, int dataType, short[] array);

    private native int getPhoneKeyCorrectInfoNative(char[] array, int offset, int bufferSize);

    private native int getKeyCorrectResultNative(char[] array, int length);

    private native int getPhoneKeyCorrectIndexNative(short[] array, int offset);

    public native boolean importPosCorrectUsrInfoNative(short[] userInfo, int offset, int length, int version, int needClear);

    private native int getPosCorrectResultNative(char[] array, int length);

    private native int getNextDigitCandidateCodeNative(char[] array);

    private native int getFloatSelectedCodeNative(char[] array);

    private native int getInputTextRelativeXNative(short[] array);

    private native int getInputTextRelativeYNative(short[] array);

    public native int isComposingFullNative();

    public native int getCandidateInfo(int candIndex, int dataType);

    public native String getResultElementInfo(int selectKey);

    public native int deleteWord(int selectKey);

    public native int getComposingInfo(int queryMask);

    public native int getComposingTextNative(char[] array, int length);

    public native int getCoreInfo(int eventMask);

    public native String getCoreVersion();

    public native int mergeUUD2UsrDict(byte[] DicPath);

    public native int changeUsrDict2UUD(byte[] DicPath);

    public native int changeUUDs2UsrDict(byte[] usrDictPath);

    public native boolean changeCmDict2UUD(byte[] path);

    public native String getTargetReferName();

    public native String getTargetURLName();

    public native void recordSlideInput();

    public native boolean isSlideInput();

    public native String getTargetReferName2();

    public native String getTargetURLName2();

    private native int getComposingTextCursorFlagNative(char[] array, int length);

    public native int getEnterCommittedText(char[] array);

    public native int invalidateCommitWordPinyinNative();

    public native void release();

    public native void setSentenceStart();

    public native int libInit(String packageName);

    public native int libClear();

    public native int libDestroy();

    public native byte[] libGetAllRegResult();

    public native int libRealRecognize(int[] array);

    public native int libReset();

    public native int libSetContext(byte[] str, int length);

    public native int libload(String libname);

    public native void loadExtDict(String name);

    public native int postKeyboardShownStateToNative(int flag);

    public native boolean profileNameForSpeechRecognition(String extendParam, char[] array);

    public native void releaseExtDict();

    public native void setClientPackageName(String packageName);

    public native int decideAddressType(String sourceString);

    public native int getCommitSearchUploadDataStream(byte[] array1, int length1, byte[] array2, int length2);

    public native void setDeviceParamsNative(int superKeyboardWidth, int superKeyboardHeight);

    public native int setSuperKeyboardStateNative(int superKeyboardState, boolean isLastSuperKeyboardState);

    private native int getCommitWordPinyinNative(char[] array, int pageCaret);

    public native int getUnCommittedText(char[] array);

    public native int getInputTextNative(char[] array);

    public native int getCommittedLengthNative();

    public native int getUnCommittedLengthNative();

    private native int getCommittedAndChoosenInputTextNative(char[] array);

    public static native int setParameter(int type, int value);

    public native int buildUpdateApp(byte[] file_charset_t, byte[] dlcpath, byte[] tmppath);

    public native int getScelInfo(byte[] sceltype, char[] param1);

    public native int getExpressionWordCount();

    public native int setExpressionEmojiEnable(boolean emojiEnable);

    public native int setExpressionPicEnable(boolean needExpPic);

    public native int getAllExpressionIdList(char[] data);

    public native int setFloatCandCodeWindowShown(boolean shown);

    public native boolean restoreLastWord();

    public native int libConfigure(int version, int language, int modelID);

    public native int libSetRecogSpeed(int recogSpeed);

    public native int libSetLangeVersion(int langVersion);

    public native int isExistExpressionWord(String picName, short expType);

    public native int isContextAwareAdjustCandidate(int commitOrAddType);

    public native int isTimeAwareAdjustCandidate(int type);

    public native boolean filterSensitiveWordNative(Object bundle);

    public native int hitInstantMsgWord(String str);

    public native int learnInstantMsgWord(char[] str, boolean strongFlag, int addCount);

    public native void selectHWCandidate(char[] text);

    public native int learnSmileWordUser(String str, int godWord);

    public native int learnExpressionWord(String picName, String picCaption, short expType, boolean netWorkAvailable);

    public native int learnBaseFormatWord(byte[] baseFormatData);

    public native int learnOldVersionWord(byte[] oldInputData);

    public native int setHardHBEnable(boolean enable);

    public native int learnWord(String postData, String picCaption, int netType);

    public native int learnExpressionWordUser(String picName, String picCaption, short expType, boolean netWorkAvailable);

    public native int deleteExpressionWord(String picName, String picCaption, short expType);

    public native int deleteExpressionWordById(short wordId);

    public native boolean inputStatisAddWord(int a, int b, int c);

    public synchronized native void saveUserDict(byte[] usrdict, boolean inputStatisEnable);

    public native boolean getHistoryInputStatis(int[] conArray);

    public native boolean resetInputStatis();

    public native int setNativeCollectSwitch(int kbdKind, boolean shutDownUsrData);

    public native void setSlideInput(int[][] slideData, boolean enableUdp);

    public native float getTotalWordLearnNum();

    public native String getRecommendDataName();

    public native boolean getShutDownUsrData();

    public native void handleUserInputNative(int flag, char[] code);

    public synchronized native void savePicDict(byte[] userPicDict);

    public native void setTime(char time);

    public native void uninstallObserver(String packageName);

    public native int getPostDataForPrivilegeDictNative(byte[] data, int len, int needUDs);

    private final native void native_finalize();

    public static native boolean native_setup(Context context);

    public int inputStatus() {
        return inputStatus;
    }

    public static void postIMEParamsToNative() {
        Context context = ImeServiceHolder.getContext();
        String packageName = context.getPackageName();
        postParamsToNative(packageName.toCharArray(), packageName.length(),
                BaseJNIInterface.PARAM_TYPE_PACKAGE_NAME);
        postParamsToNative(ErrorTrace.ANR_TRACE_LOCAL_PATH.toCharArray(),
                ErrorTrace.ANR_TRACE_LOCAL_PATH.length(),
                BaseJNIInterface.PARAM_TYPE_ANR_LOG_PATH);
        postParamsToNative(ErrorTrace.NATIVE_CRASH_LOG_PATH.toCharArray(),
                ErrorTrace.NATIVE_CRASH_LOG_PATH.length(),
                BaseJNIInterface.PARAM_TYPE_NATIVE_CRASH_LOG_PATH);
        postParamsToNative(ErrorTrace.NATIVE_CRASH_TIME_FILE_PATH.toCharArray(),
                ErrorTrace.NATIVE_CRASH_TIME_FILE_PATH.length(),
                BaseJNIInterface.PARAM_TYPE_CRASH_TIME_PATH);
    }

    /**
     * Perform text input
     *
     * @return status
     */
    public int handleInput(int key_type, int char_code, int mode) {
        Logger.debug(TAG, "handleInput code=" + key_type + "  textCodeOfKey=" + char_code + "  flag=" + mode);
        inputStatus = handleInputNative(key_type, char_code, mode);
        mLocalOffset = 0;
        return inputStatus;
    }

    public int handleInput(int key_type, int char_code, int mode, int relative_x, int relative_y) {
        Logger.debug(TAG, "handleInput code=" + key_type + "  textCodeOfKey=" + char_code + "  flag=" + mode
                + "  relativeX=" + relative_x + "  relativeY=" + relative_y);
        int status = handleInputNative(key_type, char_code, mode, (short) relative_x, (short) relative_y);
        if (key_type != -221) {
            inputStatus = status;
        }
        mLocalOffset = 0;
        return inputStatus;
    }

    public int handleInput(int keyCode, int[] codes, int flag) {
        StringBuffer codeStr = new StringBuffer();
        for (int i = 0; i < codes.length; i++) {
            codeStr.append((char) codes[i]);
        }
        Logger.debug(TAG, "handleInput code=" + keyCode + "  codes=" + codeStr + "  flag=" + flag);
        inputStatus = handleInputNative(keyCode, codeStr.toString(), flag);
        return inputStatus;
    }

    /**
     * Page down to the next candidates set.
     *
     * @return the number of elements removed from the head of the cache. 0 if
     * the cache is not trimmed.
     */
    public int handlePageDown(List<CharSequence> cands, List<LayoutMetrics> candsInfo, int pageSize) {
        boolean fromCache = cands.size() >= CANDIDATES_CAPACITY;
        int status;
        boolean needNativeNextPage = false;
        while (true) {
            status = handleInputNative(-222, 0, 0);
            if ((status & IME_PAGE_CHANGED) == 0) {
                fromCache = false;
                break;
            }
            mLocalOffset += pageSize;
            if (mLocalOffset >= cands.size()) {
                needNativeNextPage = true;
                break;
            }
        }
        int trimEnd = 0;
        if (fromCache) {
            trimEnd = pageSize;
            JniCandidateSource.addToCache(cands, candsInfo, 0, pageSize);
            mLocalOffset -= pageSize;
        }
        if (needNativeNextPage) {
            int outs_size = getCandidatesNative(mOutputChars, 70, pageSize, 2);
            JniCandidateSource.decodeWords(mOutputChars, outs_size, cands, candsInfo, cands.size());
        }
        if ((status & IME_LAST_PAGE) != 0) {
            addNullCand(cands);
        }
        return trimEnd;
    }

    /**
     * Page up to the previous candidates set.
     *
     * @return the number of elements removed from the tail of the cache. 0 if
     * the cache is not trimmed.
     */
    public int handlePageUp(List<CharSequence> cands, List<LayoutMetrics> candsInfo, int pageSize) {
        boolean needCache = cands.size() > CANDIDATES_CAPACITY - pageSize;
        int status;
        boolean needNativePrevPage = false;
        while (true) {
            status = handleInputNative(-223, 0, 0);
            if ((status & IME_PAGE_CHANGED) == 0) {
                needCache = false;
                break;
            }
            mLocalOffset -= pageSize;
            if (mLocalOffset < 0) {
                needNativePrevPage = true;
                break;
            }
        }
        int trimEnd = 0;
        if (needCache) {
            trimEnd = pageSize;
            JniCandidateSource.addToCache(cands, candsInfo,
                    ((cands.size() + pageSize - 1) & ~(pageSize - 1)) - pageSize, cands.size());
            mLocalOffset += pageSize;
        }
        if (needNativePrevPage) {
            int outs_size = getCandidatesNative(mOutputChars, 70, pageSize, 2);
            JniCandidateSource.decodeWords(mOutputChars, outs_size, cands, candsInfo, 0);
        }
        return trimEnd;
    }

    private void addNullCand(List<CharSequence> cands) {
        cands.add(null);
    }

    private void addNullCand(List<CharSequence> cands, List<LayoutMetrics> candsInfo) {
        cands.add(null);
        candsInfo.add(new LayoutMetrics());
    }

    public boolean isComposingFull() {
        return isComposingFullNative() == 1;
    }

    public int getInputText(StringBuilder builder) {
        builder.setLength(0);
        int len = getInputTextNative(mOutputChars);
        if (len <= 0) {
            return -1;
        }
        builder.append(mOutputChars, 0, len);
        return len;
    }

    public void reset() {
        resetNative();
    }

    public void handleShiftStatus(int caseType, boolean isLongPressed) {
        handleShiftNative(caseType, isLongPressed);
    }

    /**
     * Return whether has any composing text which may not be committed.
     */
    public final boolean haveComposingNative() {
        return (getUnCommittedLengthNative() > 0 || getCommittedLengthNative() > 0);
    }

    public int getCommittedAndChoosenInputText(StringBuilder builder) {
        builder.setLength(0);
        int outs_size = getCommittedAndChoosenInputTextNative(mOutputChars);
        if (outs_size <= 0)
            return -1;
        builder.append(mOutputChars, 0, outs_size);
        return outs_size;
    }

    public void selectHWCandidate(CharSequence code) {
        if (code == null || code.length() <= 0) return;
        Arrays.fill(mCaFirstWord, '\u0000');
        for (int i = 0; i < code.length(); ++i) {
            mCaFirstWord[i] = code.charAt(i);
        }

        mCaFirstWord[code.length()] = '\u0000';
        selectHWCandidate(mCaFirstWord);
    }

    public void getHWMarkedPinyinString(char enterCharCode, boolean isFirstChoiceWord, StringBuilder builder) {
        Arrays.fill(mOutputChars, '\0');
        builder.setLength(0);

        int markLength = getHWMarkedPinyin(enterCharCode, isFirstChoiceWord, mOutputChars);
        if (markLength <= 0 || markLength > MAX_HW_MARKED_PINYIN_LENGTH) return;
        builder.append(mOutputChars, 0, markLength);
    }

    public boolean associate(String input, int size) {
        int cand_size = associateNative(input, size);
        inputStatus = cand_size;
        return cand_size != -1;
    }

    public String filterSensitiveWord(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        String result = null;
        NativeBundlePool pool = new NativeBundlePool();
        try {
            NativeBundle bundle = pool.obtainBundle();
            bundle.putString("sourceSentence", source);
            if (filterSensitiveWordNative(bundle)) {
                result = bundle.getString("resultSentence");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pool.releaseAll();
        }

        return result;
    }

    public boolean buildSensitiveDict(String path, boolean isBuildEnglish) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        return buildSensitiveDictNative(path.getBytes(), isBuildEnglish);
    }

    public native boolean buildSensitiveDictNative(byte[] file_charset_t, boolean isBuildEnglish);

    public native void selectDoubleInputSchemeNative(int nIME);

    @Override
    protected void finalize() {
        native_finalize();
    }

    static final String TAG = "BaseJNIInterface";
}
