/*
 * Wraps a native speech decoder, reached through BFASRJNIInterface, in a process-wide singleton
 * that makes every decoder call on one background thread with its own Looper. initOfflineModel
 * starts that thread, which posts an init message. Once the model is loaded, start, stop, cancel
 * and the public receiveData post messages that handleDecoderMessage turns into native
 * startDecode, stopDecode and setData calls. The native side calls back onSpeechEnd and onResult,
 * which are forwarded to the listener with the current sequence id. Static flags and the native
 * handle are shared by every caller, so init must finish before start, and destroyButterfly asks
 * the thread to quit and frees the handle.
 */
package com.evrovan.speech.butterfly;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evrovan.speech.entity.AsrEffectInfo;
import com.evrovan.speech.listener.ButterflyListener;
import com.evrovan.speech.utils.ErrorHint;
import com.evrovan.speech.utils.LogUtil;
import com.evrovan.speech.utils.TimeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ButterflyEngine {

    private static final String TAG = ButterflyEngine.class.getSimpleName();
    private static final String mVersion = "100";
    /**
     * Created lazily by getButterflyInstance and set back to null by destroyButterfly, so the next
     * getButterflyInstance call builds a fresh engine.
     */
    private static ButterflyEngine mBF = null;
    /**
     * Native decoder handle returned by initDecoder and passed to every native call. It stays -1
     * until init succeeds, and a value of zero or below is treated as a failed load.
     */
    private static long mInitResult = -1;
    public static final int mDefaultVADBeginThreshold = 3000;
    public static final int mDefaultVADEndThreshold = 1000;


    /**
     * 1 is short recognition and 2 is long. Short mode stops decoding when setData returns 1 and
     * turns an empty final result into an error. Long mode disables native auto stop.
     */
    private static int mAsrMode;

    /**
     * Bound to the decoder thread's Looper and stays null until BFDecoderThread.run assigns it, so
     * no decoder message can be posted before that thread is running.
     */
    ButterflyEngine.BFDecoderHandler mDecoderHandler;

    private AsrEffectInfo mAsrEffectInfo;

    private ButterflyListener mButterflyListener;
    private int mSequenceId;

    /**
     * Set once audio input should end, so repeated stop and cancel calls do nothing; start clears
     * it.
     */
    private static boolean mRecordingStop;

    private String mUtterance;
    /**
     * True while the native decoder is idle; startDecode proceeds only when it is true and
     * stopDecode only when it is false.
     */
    private static boolean mDecoderStoped;
    private static boolean isDecoderDestroyed;
    /**
     * Set by cancel and cleared by the next startDecode; while set, onResult drops results.
     */
    private static boolean mDecoderCanceled;

    private boolean mInited;
    private boolean mSpeechEnded;
    private boolean mError;
    private boolean mBatchTesting;

    private String mButterflyDir;
    private String mWavDir;
    private String mResultPath;

    private boolean mSaveData;
    private boolean mTestWav;

    private int mModelResourceId;
    private String modelFilePath;

    /**
     * One-shot suppression flags: cancel clears them so the next matching callback skips the
     * listener, and that callback sets them back to true.
     */
    private boolean hasOnResult = true;
    private boolean hasOnSpeechEnd = true;

    private ButterflyEngine(int aModelResId) {
        mModelResourceId = aModelResId;
    }
    private ButterflyEngine(String aModelFilePath) {
        modelFilePath = aModelFilePath;
    }
    /**
     * Double-checked locking: the argument only matters on the call that creates the instance, and
     * later calls return the existing engine whatever id they pass.
     */
    public static ButterflyEngine getButterflyInstance(int modelResId) {
        if (mBF == null) {
            synchronized (ButterflyEngine.class) {
                if (mBF == null) {
                    mBF = new ButterflyEngine(modelResId);
                }
            }
        }
        return mBF;
    }
    /**
     * Only this constructor path sets modelFilePath, which initButterfly opens to load the model.
     */
    public static ButterflyEngine getButterflyInstance (String modeFilePath) {
        if (mBF == null) {
            synchronized (ButterflyEngine.class) {
                if (mBF == null) {
                    mBF = new ButterflyEngine(modeFilePath);
                }
            }
        }
        return mBF;
    }
    public void setButterflyListener(ButterflyListener aListener) {
        mButterflyListener = aListener;
    }

    /**
     * Drops queued audio, stops an active decode, then detaches the listener, so later callbacks
     * reach no listener.
     */
    public void removeButterflyListener() {
        if (mBF != null && mBF.mDecoderHandler != null) {
            mDecoderHandler.removeMessages(BFDecoderMessage.BFDECODER_MSG_RECV_DATA);
        }
        if (!mDecoderStoped) {
            stopDecode();
        }
        if (mButterflyListener != null) {
            mButterflyListener = null;
            LogUtil.log(TAG, "removeButterflyListener,mButterflyListener = null");
        }
    }

    public void setSequenceId(int aSequenceId) {
        mSequenceId = aSequenceId;
    }
    public void setAsrEffectInfo(AsrEffectInfo asrEffectInfo) {
        mAsrEffectInfo = asrEffectInfo;
    }

    public int getSequenceId() {
        return mSequenceId;
    }
    public static int getAsrMode() {
        return mAsrMode;
    }

    /**
     * Posts a quit to the decoder Looper, releases the native handle and marks everything stopped.
     * A second call returns early, because isDecoderDestroyed stays true until a later startDecode
     * clears it.
     */
    public static synchronized void destroyButterfly() {
        LogUtil.log(TAG, "destroyButterfly(),mBF==" + mBF);
        if (isDecoderDestroyed) {
            LogUtil.loge(TAG, "has been destroyed");
            return;
        }
        if (mBF != null && mBF.mDecoderHandler != null) {
            // The quit is queued, so messages already ahead of it in the queue are still handled
            // before the loop ends.
            mBF.mDecoderHandler.obtainMessage(BFDecoderMessage.BFDECODER_MSG_QUIT).sendToTarget();
        }
        mBF = null;
        BFASRJNIInterface.destroyDecoder(mInitResult);

        mDecoderStoped = true;
        isDecoderDestroyed = true;
        mRecordingStop = true;
    }
    /**
     * Returns as soon as the thread is started. mInited becomes true only when the INIT message is
     * handled on the decoder thread, and completion is reported through onButterflyInitFinished. A
     * start before then reports error 4000.
     */
    public void initOfflineModel(int aAsrmode) {
        if (mInited) {
            LogUtil.loge(TAG, "Already inited");
            return;
        }
        mAsrMode = aAsrmode;
        new Thread(new ButterflyEngine.BFDecoderThread(this)).start();
        mSaveData = false;
    }

    /**
     * ON_START has no case in handleDecoderMessage, so only START_DECODE does work. The flags are
     * reset on the caller's thread before the decoder thread handles that message.
     */
    public void start() {
        if(!mInited) {
            error("ButterflyEngine初始化错误", 4000);
            LogUtil.loge(TAG, "ButterflyEngine初始化错误");
            return;
        }
        mDecoderHandler.obtainMessage(BFDecoderMessage.BFDECODER_MSG_ON_START).sendToTarget();
        mSpeechEnded = false;
        mError = false;
        mRecordingStop = false;
        mDecoderHandler.obtainMessage(BFDecoderMessage.BFDECODER_MSG_START_DECODE).sendToTarget();
    }

    /**
     * Only the first stop after a start posts STOP_DECODE; mRecordingStop turns later calls into
     * no-ops.
     */
    public void stop() {
        LogUtil.log("ButterflyEngine # stop()");
        if (!mInited) {
            LogUtil.loge("ButterflyEngine, Not inited @stop()");
            return;
        }
        if (mRecordingStop) {
            LogUtil.loge("ButterflyEngine# Has already been stopped before this stop");
            return;
        }
        mRecordingStop = true;
        if (mDecoderHandler != null) {
            mDecoderHandler
                    .obtainMessage(BFDecoderMessage.BFDECODER_MSG_STOP_DECODE)
                    .sendToTarget();
        }
    }

    public void cancel() {
        LogUtil.log("ButterflyEngine # cancel()");
        if(!mInited) {
            LogUtil.log("Not inited @cancel() ");
            return;
        }
        // Set even when recording has already stopped, so a late onResult from the native side is
        // still dropped.
        mDecoderCanceled = true;
        if (mRecordingStop) {
            return;
        }
        mRecordingStop = true;
        hasOnResult = false;
        hasOnSpeechEnd = false;
        // Removing queued audio first means the stop is handled without feeding any more buffers
        // to setData.
        mDecoderHandler.removeMessages(BFDecoderMessage.BFDECODER_MSG_RECV_DATA);
        mDecoderHandler.obtainMessage(BFDecoderMessage.BFDECODER_MSG_STOP_DECODE).sendToTarget();
    }

    /**
     * Passes the thresholds straight to the native side with the current handle, which is -1
     * before init.
     */
    public void setVadThreshold(int aVadBeginThreshold, int aVadEndThreshold) {
        BFASRJNIInterface.setVadThreshold(mInitResult, aVadBeginThreshold, aVadEndThreshold);
    }

    /**
     * The debug directories are created only when saving is turned on, and the native WAV
     * directory is set only if every directory and the result file could be created.
     */
    public void setSaveData(boolean aSave) {
        mSaveData = aSave;
        if (mSaveData && createDebugDir()) {
            BFASRJNIInterface.setWAVDir(mInitResult, mWavDir);
        }
    }
    public boolean isInited() {
        return mInited;
    }

    public boolean isDestroyed() {
        return isDecoderDestroyed;
    }

    /**
     * Setting mError makes receiveData drop further audio and makes onResult return early. With no
     * handler, the listener is called on the caller's thread; otherwise an ERR message delivers it
     * on the decoder thread. The closing stop() does nothing if the engine is not inited or is
     * already stopped.
     */
    private void error(String aErrorText, int aErrorCode) {
        mError = true;
        if (mDecoderHandler == null) {
            ButterflyListener listener = mButterflyListener;
            if (listener != null) {
                listener.onButterflyError(mSequenceId, aErrorCode, aErrorText,
                        ErrorHint.getHint(aErrorCode));
            }
        } else {
            Message message = mDecoderHandler.obtainMessage(BFDecoderMessage.BFDECODER_MSG_ERR);
            message.obj = aErrorText;
            message.arg1 = aErrorCode;
            message.sendToTarget();
        }
        stop();
    }

    /**
     * Builds the debug directory, its wavs subdirectory and result.txt. Any failure sets that path
     * to null and returns false, and a plain file found where a directory should be is deleted and
     * replaced by a directory.
     */
    private boolean createDebugDir() {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            LogUtil.log("Can not access SD card.");
            return false;
        } else if (sdStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            LogUtil.log("Can not write to SD card.");
            return false;
        }

        mButterflyDir = Environment.getExternalStorageDirectory()
                + "/SogouSpeech/ButterflyEngine/";
        File filePath = new File(mButterflyDir);
        if (!filePath.exists()) {
            if (!filePath.mkdirs()) {
                LogUtil.log("Failed to mkdirs" + mButterflyDir);
                mButterflyDir = null;
                return false;
            }
        } else {
            if (!filePath.isDirectory()) {
                LogUtil.log("debug dir["
                        + mButterflyDir
                        + "] exists but not is directory, delete");
                filePath.delete();
                if (!filePath.mkdirs()) {
                    LogUtil.log("Failed to mkdirs" + mButterflyDir);
                    mButterflyDir = null;
                    return false;
                }
            }
        }

        mWavDir = mButterflyDir + "wavs/";
        filePath = new File(mWavDir);
        if (!filePath.exists()) {
            if (!filePath.mkdirs()) {
                LogUtil.log("Failed to mkdirs" + mButterflyDir);
                mWavDir = null;
                return false;
            }
        } else {
            if (!filePath.isDirectory()) {
                LogUtil.log("debug WAV dir[" + mWavDir
                        + "] exists but not a directory, delete");
                filePath.delete();
                if (!filePath.mkdirs()) {
                    LogUtil.log("Failed to mkdirs" + mWavDir);
                    mWavDir = null;
                    return false;
                }
            }
        }

        // An existing result file is kept as it is; only a missing one is created.
        mResultPath = mButterflyDir + "result.txt";
        File resultFile = new File(mResultPath);
        if (!resultFile.exists()) {
            try {
                resultFile.createNewFile();
            } catch (IOException e) {
                LogUtil.log("Failed to create file: " + mResultPath);
                mResultPath = null;
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * Runs on the decoder thread only, so native calls made from here never overlap each other.
     */
    final void handleDecoderMessage(Message message) {
        LogUtil.log(TAG, "handleDecoderMessage " + message);
        switch (message.what) {
            case BFDecoderMessage.BFDECODER_MSG_INIT:
                if (!initButterfly()) {
                    LogUtil.loge(TAG, "Failed to initButterfly.");
                    error("初始化错误", 4000);
                    return;
                }
                mInited = true;
                // A freshly loaded decoder is idle; marking it stopped lets the first START_DECODE
                // pass the guard in startDecode.
                mDecoderStoped = true;
                if(mButterflyListener != null) {
                    mButterflyListener.onButterflyInitFinished(mSequenceId);
                }
                break;
            case BFDecoderMessage.BFDECODER_MSG_START_DECODE:
                startDecode();
                break;

            case BFDecoderMessage.BFDECODER_MSG_STOP_DECODE:
                LogUtil.log("receive BFDecoderMessage.BFDECODER_MSG_STOP_DECODE");
                stopDecode();
                break;

            case BFDecoderMessage.BFDECODER_MSG_RECV_DATA:
                receiveData(message);
                break;

            case BFDecoderMessage.BFDECODER_MSG_BATCH_NEXT:
                break;
            case BFDecoderMessage.BFDECODER_MSG_BATCH_END:
                batchEnd();
                break;

            case BFDecoderMessage.BFDECODER_MSG_QUIT:
                // Quitting ends Looper.loop in BFDecoderThread.run, so the decoder thread exits.
                Looper.myLooper().quit();
                break;

            case BFDecoderMessage.BFDECODER_MSG_ERR:{
                if(mButterflyListener != null) {
                    String errorText = (String)(message.obj);
                    int errorCode = message.arg1;
                    ButterflyListener listener = mButterflyListener;
                    if(listener != null){
                        listener.onButterflyError(mSequenceId, errorCode, errorText,
                                ErrorHint.getHint(errorCode));
                    }
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * Opens the model file, hands its file descriptor to initDecoder and closes the stream in the
     * finally block on every path, then configures the decoder for the chosen mode.
     */
    private boolean initButterfly() {
        LogUtil.log(TAG, "ButterflyEngine.initButterfly()");
        boolean ret = true;
        FileInputStream inputStream = null;
        try {
            File f = new File(modelFilePath);
            inputStream = new FileInputStream(f);
            mInitResult = BFASRJNIInterface.initDecoder(inputStream.getFD(),
                    0, false);
            if (mInitResult <= 0) {
                LogUtil.loge(TAG, "--> initButterfly Failed to loadModel");
                return false;
            }

        } catch (FileNotFoundException e) {
            LogUtil.loge(TAG, "--> initButterfly speech model file NOT exist!!! "
                    + e.toString());
            return false;
        } catch (IOException e) {
            LogUtil.loge(TAG, "--> initButterfly speech model loading IOException!!! "
                    + e.toString());
            return false;
        } finally {
            LogUtil.loge(TAG, "--> initButterfly finally\u3000close file input stream!!!");
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // The native side finds the callbacks by these method names, so onSpeechEnd and onResult
        // below must keep these exact names.
        BFASRJNIInterface.setCallbackObject(mInitResult, this);
        BFASRJNIInterface.setCallbackMethodOnSpeechEnd("onSpeechEnd");
        BFASRJNIInterface.setCallbackMethodOnResult("onResult");

        BFASRJNIInterface.setBfjResetDecoderEnabled(mInitResult, true);
        BFASRJNIInterface.setVadEnabled(mInitResult, false);
        BFASRJNIInterface.setBfjUseCommaEnabled(mInitResult, true);

        // mode 2: long recognition, mode 1: short recognition
        if (mAsrMode == 2) {
            // With auto stop off, long recognition keeps decoding until stop or cancel ends it.
            BFASRJNIInterface.setAutoStopEnabled(mInitResult, false);
            LogUtil.log(TAG, "SogouAsrTranslateEngine.ASR_MODE_LONG");
        } else {
            LogUtil.log(TAG, "SogouAsrTranslateEngine.ASR_MODE_SHORT");
        }


        LogUtil.log(TAG, "++++ initButterfly load model success!");
        return ret;
    }

    /**
     * Does nothing if decoding is already running. On success, or even after a failed native
     * start, the flags below mark the decoder started and clear cancel and destroy, and re-arm
     * both callback flags.
     */
    private void startDecode() {
        LogUtil.log(TAG, "ButterflyEngine # startDecode()");
        if (!mDecoderStoped) {
            LogUtil.loge("ButterflyEngine # startDecode decoder has been started");
            return;
        }
        long startTime = System.currentTimeMillis();

        if (mUtterance == null) {
            mUtterance = String.valueOf(startTime);
        }

        int startDecodeResult = BFASRJNIInterface.startDecode(mInitResult);
        if (startDecodeResult < 0) {
            error("启动解码器失败", 4001);
            LogUtil.loge(TAG, "startDecode,startDecodeResult:" + startDecodeResult);
        }
        mUtterance = null;
        mDecoderStoped = false;
        mDecoderCanceled = false;
        hasOnResult = true;
        hasOnSpeechEnd = true;
        isDecoderDestroyed = false;
    }
    /**
     * Holds the class lock also used by the private receiveData, so a stop cannot run in the
     * middle of a setData call. The decoder is marked stopped only when the native stop succeeds.
     */
    private void stopDecode() {
        synchronized (ButterflyEngine.class) {
            LogUtil.log(TAG, "stopDecode()");
            if (mDecoderStoped) {
                LogUtil.loge(TAG, "decoder has been stopped ");
                return;
            }
            int stopDecodeResult = BFASRJNIInterface.stopDecode(mInitResult);
            if (stopDecodeResult < 0) {
                LogUtil.loge(TAG, "stop decoding failed,stopDecodeResult:" + stopDecodeResult);
                error("stopDecode()失败", 4005);
            } else {
                mDecoderStoped = true;
            }
            clear();
        }
    }
    /**
     * Message fields: arg1 is the sample count, arg2 is non-zero for the last buffer and obj is
     * the short array. Data is dropped once speech has ended, an error has occurred or the decoder
     * has stopped.
     */
    private void receiveData(Message message) {

        synchronized(ButterflyEngine.class){
            if (mSpeechEnded || mError||mDecoderStoped) {
                return;
            }
            boolean isLast = (message.arg2 != 0);
            short[] buffer = (short[]) message.obj;
            int result = BFASRJNIInterface.setData(mInitResult, buffer, message.arg1,
                    isLast);
            LogUtil.log(TAG, "setData result:" + result);
            // In short mode a setData result of 1 ends decoding at once, so any later buffers hit
            // the stopped check above and are dropped.
            if ((mAsrMode == 1)
                    && (result == 1)) {
                stopDecode();
            }
            if (result < 0) {
                LogUtil.loge("error in BFASRJNIInterface.setData, isLast:"
                        + (message.arg2 != 0));
                error("setData失败", 4007);
            }
        }


    }
    /**
     * When a test run set mTestWav, the earlier save-data setting is applied again and the test
     * flag is cleared.
     */
    private void clear() {
        if (mTestWav) {
            setSaveData(mSaveData);
            mTestWav = false;
        }
    }
    /**
     * The listener hears about the end of a batch only once, because mBatchTesting is cleared
     * straight after.
     */
    private void batchEnd() {
        if (mBatchTesting) {
            if (mButterflyListener != null) {
                mButterflyListener.onButterflyBatchEnd(mSequenceId);
            }
            mBatchTesting = false;
        }
    }

    /**
     * The quit message is the only code acted on; it ends the Looper of the thread this runs on.
     */
    final void handleVolumeMessage(Message message) {
        switch (message.what) {
            case  ButterflyEngine.BFVolumeMessage.BFVOLUME_MSG_QUIT:
                Looper.myLooper().quit();
                break;

            default:
                break;
        }
    }
    /**
     * Called from native code through the registered name. Setting mSpeechEnded makes both
     * receiveData methods drop any further audio. Right after a cancel the listener is skipped
     * once.
     */
    public void onSpeechEnd(int speechTime, long arg1){
        LogUtil.log(TAG, "onSpeechEnd,speechTime:" + speechTime + " outHandle:" + arg1);
        mSpeechEnded = true;
        if(mButterflyListener != null && hasOnSpeechEnd){
            mButterflyListener.onButterflySpeechEnd(mSequenceId, speechTime);
        }
        if (!hasOnSpeechEnd) {
            hasOnSpeechEnd = true;
        }
    }
    /**
     * Called from native code. Results are dropped after an error or cancel, and timing fields are
     * updated before the mode check. Long mode forwards every result, empty ones included. Short
     * mode skips empty partial results and turns an empty final result (islast 1) into error 4006.
     */
    public void onResult (String result, float confidence, int islast, long arg2) {
        LogUtil.log(TAG, "onResult,result:" + result + " confidence:" + confidence +" islast:" + islast +
                " outHandle:" + arg2);
        if (mError || mDecoderCanceled) {
            return;
        }
        LogUtil.log(TAG,"onResult-->mAsrMode:"+mAsrMode);
        setFirstAvailableResponseTime(result);
        setLastResponseTime(islast == 1);
        if (mAsrMode == 2) {
            if (mButterflyListener != null && hasOnResult) {
                mButterflyListener.onButterflyResult(mSequenceId, result, islast);
            }
            if (!hasOnResult) {
                hasOnResult = true;
            }
        }
        else if (mAsrMode == 1) {
            if(TextUtils.isEmpty(result)){
                if (islast == 1) {
                    error("无匹配结果", 4006);
                }
                LogUtil.loge(TAG, "result is empty, skip ");
                return;
            }
            if( mButterflyListener != null && hasOnResult) {
                mButterflyListener.onButterflyResult(mSequenceId, result, islast);
            }
            if (!hasOnResult) {
                hasOnResult = true;
            }
        }

    }

    /**
     * Public entry point for recorded audio, apart from the private message handler of the same
     * name. The array goes into the message by reference, so the caller must not refill it before
     * the decoder thread reads it.
     */
    public void receiveData(short[] buffer, int result, boolean isLast){
        LogUtil.log(TAG,"receiveData,length:" + result + " isLast:" + isLast);
        if (mSpeechEnded || mError) {
            return;
        }
        setFirstAvailableRequestTime(buffer);
        setLastRequestTime(isLast);
        if (mDecoderHandler != null) {
            mDecoderHandler
                    .obtainMessage(BFDecoderMessage.BFDECODER_MSG_RECV_DATA, result,
                            isLast ? 1 : 0, buffer)
                    .sendToTarget();

        }
        // The STOP_DECODE that stop posts is queued behind the RECV_DATA just sent, so the last
        // buffer reaches setData before decoding stops.
        if (isLast && !mRecordingStop) {
            stop();
        }
    }
    /**
     * -1 marks an unset time, so only the first non-empty result gets a timestamp.
     */
    private void setFirstAvailableResponseTime(String resultData){
        if(mAsrEffectInfo != null){
            if(mAsrEffectInfo.getFirstAvailableResponseTime() == -1 && !TextUtils.isEmpty(resultData)){
                mAsrEffectInfo.setFirstAvailableResponseTime(TimeUtil.getCurrentTimeMillis());
            }
        }
    }
    /**
     * Timestamps the first non-null buffer only, again using -1 as the unset marker.
     */
    private void setFirstAvailableRequestTime(short[] buffer){
        if(mAsrEffectInfo != null){
            if(mAsrEffectInfo.getFirstAvailableRequestTime() == -1 && buffer != null){
                mAsrEffectInfo.setFirstAvailableRequestTime(TimeUtil.getCurrentTimeMillis());
            }
        }
    }

    /**
     * Records when the last buffer was sent, once per AsrEffectInfo.
     */
    private void setLastRequestTime(boolean islast){
        if (islast) {
            if (mAsrEffectInfo != null) {
                if (mAsrEffectInfo.getLastRequestTime() == -1)
                    mAsrEffectInfo.setLastRequestTime(TimeUtil.getCurrentTimeMillis());
            }
        }
    }

    /**
     * Records when the final result arrived, once per AsrEffectInfo.
     */
    private void setLastResponseTime(boolean islast){
        if (islast) {
            if (mAsrEffectInfo != null) {
                if (mAsrEffectInfo.getLastResponseTime() == -1)
                    mAsrEffectInfo.setLastResponseTime(TimeUtil.getCurrentTimeMillis());
            }
        }
    }

    public static String getVersion() {
        return mVersion;
    }




    /**
     * Prepares a Looper on the new thread, creates the decoder handler bound to it, queues INIT as
     * the first message and then loops until QUIT.
     */
    private static class BFDecoderThread implements Runnable {

        final ButterflyEngine engine;

        BFDecoderThread(ButterflyEngine eng) {
            engine = eng;
        }

        public void run() {
            Looper.prepare();
            // The handler is assigned from this new thread, so other threads can only use it after
            // run has reached this point.
            engine.mDecoderHandler = new ButterflyEngine.BFDecoderHandler(
                    Looper.myLooper(), engine);

            engine.mDecoderHandler.obtainMessage(
                    BFDecoderMessage.BFDECODER_MSG_INIT).sendToTarget();
            Looper.loop();
        }
    }

    /**
     * Holds the engine through a WeakReference and forwards every message to handleDecoderMessage
     * on the Looper's thread.
     */
    private static class BFDecoderHandler extends Handler {

        WeakReference<ButterflyEngine> mBF;

        BFDecoderHandler(Looper looper, ButterflyEngine bf) {
            super(looper);
            mBF = new WeakReference<>(bf);
        }

        @Override
        public void handleMessage(Message msg) {
            ButterflyEngine engine = mBF.get();
            super.handleMessage(msg);
            engine.handleDecoderMessage(msg);
        }
    }

    /**
     * Message codes handled by handleDecoderMessage; ON_START and BATCH_NEXT lead to no work
     * there.
     */
    private static class BFDecoderMessage {
        public static final int BFDECODER_MSG_ERR = -1;

        public static final int BFDECODER_MSG_INIT = 0;

        public static final int BFDECODER_MSG_ON_START = 1;

        public static final int BFDECODER_MSG_START_DECODE = 2;

        public static final int BFDECODER_MSG_STOP_DECODE = 3;

        public static final int BFDECODER_MSG_RECV_DATA = 4;

        public static final int BFDECODER_MSG_BATCH_NEXT = 5;

        public static final int BFDECODER_MSG_BATCH_END = 6;

        public static final int BFDECODER_MSG_QUIT = 7;

        private BFDecoderMessage() {}
    }

    /**
     * Same forwarding pattern as BFDecoderHandler, but to handleVolumeMessage.
     */
    private static class BFVolumeHandler extends Handler {

        WeakReference<ButterflyEngine> mBF;

        BFVolumeHandler(Looper looper, ButterflyEngine bf) {
            super(looper);
            mBF = new WeakReference<>(bf);
        }

        @Override
        public void handleMessage(Message msg) {
            ButterflyEngine engine = mBF.get();
            super.handleMessage(msg);
            engine.handleVolumeMessage(msg);
        }
    }

    /**
     * Volume message codes; handleVolumeMessage acts only on BFVOLUME_MSG_QUIT.
     */
    private static class BFVolumeMessage {
        public static final int BFVOLUME_MSG_UPDATE = 0;

        public static final int BFVOLUME_MSG_QUIT = 1;

        private BFVolumeMessage() {}
    }

}
