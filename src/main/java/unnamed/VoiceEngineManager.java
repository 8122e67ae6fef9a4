/*
 * Tracks each voice session's VoiceCircuitBean by sequence id and times out or releases its engine
 * through messages on a main-looper VoiceHandler. register stores a bean and schedules a timeout,
 * message 0, ten minutes later. onImeStop or the timeout then schedules a release, message 1, ten
 * seconds later, or releases at once when the prefs ask to release the recorder at stop. Method
 * calls are recorded on the bean. Once the bean reports both an IME stop and an SDK release,
 * finishBean cancels both messages and drops the bean. Every map access goes through beanLock.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.sohu.inputmethod.voiceinput.bean.VoiceCircuitBean;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class VoiceEngineManager {
    /**
     * Volatile, so the unlocked first check in getInstance sees a fully built manager.
     */
    private static volatile VoiceEngineManager instance;
    /**
     * Source of sequence ids; because of incrementAndGet the first id handed out is 1.
     */
    private AtomicInteger sequenceCounter;
    /**
     * Guards every beanMap access through lockBeans and unlockBeans.
     */
    ReentrantLock beanLock;
    /**
     * Bound to the main looper, so the timeout and the deferred release run on the main thread.
     */
    private Handler handler;
    private HashMap<Integer, VoiceCircuitBean> beanMap;

    public VoiceEngineManager() {
        sequenceCounter = new AtomicInteger();
        beanLock = new ReentrantLock();
        handler = new VoiceHandler(this, Looper.getMainLooper());
        beanMap = new HashMap<Integer, VoiceCircuitBean>();
    }

    public static VoiceEngineManager getInstance() {
        if (instance == null) {
            synchronized (VoiceEngineManager.class) {
                if (instance == null) {
                    instance = new VoiceEngineManager();
                }
            }
        }
        return instance;
    }

    public void register(VoiceCircuitBean bean) {
        putBean(bean);
        // Message 0 carries the bean as obj. VoiceHandler turns it into onOverTime after 10 * 60 *
        // 1000 = 600000 ms, unless finishBean or onImeStop removes it first.
        sendDelayedMessage(0, bean, 10 * 60 * 1000);
    }

    public void recordMethod(int seq, String method) {
        VoiceCircuitBean bean = getBean(seq);
        if (bean != null) {
            bean.setMethodInvoke(seq, method);
            // Whichever call records last finishes the bean, since both the IME stop and the SDK
            // release must be set.
            if (bean.isImeCalledStop() && bean.isSdkCalledVoiceRelease()) {
                finishBean(seq, bean);
            }
        }
    }

    public void recordMethodWithArg(int seq, String method, String arg) {
        VoiceCircuitBean bean = getBean(seq);
        if (bean != null) {
            bean.setMethodInvoke(seq, method, arg);
            if (bean.isImeCalledStop() && bean.isSdkCalledVoiceRelease()) {
                finishBean(seq, bean);
            }
        }
    }

    private void sendDelayedMessage(int what, Object obj, long delayMs) {
        Message msg = handler.obtainMessage(what);
        msg.obj = obj;
        handler.sendMessageDelayed(msg, delayMs);
    }

    public void onImeStop(int seq) {
        VoiceCircuitBean bean = getBean(seq);
        if (bean != null) {
            // A release is already pending for this bean, so a repeated stop neither reschedules
            // the release nor cancels the timeout.
            if (handler.hasMessages(1, bean)) {
                return;
            }
            // The session stopped before the ten-minute mark, so the pending timeout is cancelled
            // before the release is handled.
            handler.removeMessages(0, bean);
            if (VoiceInputPrefs.getInstance().isReleaseRecorderAtStop()) {
                releaseEngine(bean);
            } else {
                // Deferred release: message 1 reaches releaseEngine after 10 * 1000 = 10000 ms.
                sendDelayedMessage(1, bean, 10 * 1000);
            }
        }
    }

    /**
     * Runs when the ten-minute timeout fires. It records the stop, marks the bean over time, stops
     * translation and reports an audio record error to the listener. It then releases the same way
     * onImeStop does.
     */
    public void onOverTime(VoiceCircuitBean bean) {
        handler.removeMessages(0, bean);
        bean.setMethodInvoke(bean.getSequenceId(), "OverTimeStop");
        bean.setOverTime(true);
        if (bean.getEngine() != null) {
            bean.getEngine().stopAsrTranslate();
            if (bean.getEngine().getAudioRecordListener() != null) {
                bean.getEngine().getAudioRecordListener().onAudioRecordError(bean.getSequenceId(), -10010, "", "");
            }
        }
        if (VoiceInputPrefs.getInstance().isReleaseRecorderAtStop()) {
            releaseEngine(bean);
        } else {
            sendDelayedMessage(1, bean, 10 * 1000);
        }
    }

    /**
     * Cancels a pending deferred release so the handler does not release the same bean again. The
     * bean stays in the map until finishBean removes it.
     */
    public void releaseEngine(VoiceCircuitBean bean) {
        handler.removeMessages(1, bean);
        bean.setMethodInvoke(bean.getSequenceId(), "OverTimeRelease");
        if (bean.getEngine() != null) {
            bean.getEngine().releaseAudioRecord();
            bean.getEngine().releaseAsrTranslate();
        }
        if (FeatureFlags.isDevBuild()) {
            Log.i("VoiceEngineManager", "releaseEngine log report: " + bean.getMethodInvokeLog());
        }
        reportLog(bean.getMethodInvokeLog());
    }

    public void onEngineRelease(int seq) {
        VoiceCircuitBean bean = getBean(seq);
        if (bean != null) {
            bean.setSdkCalledOnRelease(true);
            if (FeatureFlags.isDevBuild()) {
                Log.i("VoiceEngineManager", "engineRelease: " + bean.getMethodInvokeLog());
            }
            // Over-time sessions have their log reported here; all others go through
            // hasNoVoiceError instead.
            if (bean.isOverTime()) {
                reportLog(bean.getMethodInvokeLog());
            } else {
                bean.hasNoVoiceError();
            }
            // Removed only if the IME has already stopped; otherwise a later recordMethod call can
            // finish the bean.
            if (bean.isImeCalledStop()) {
                finishBean(seq, bean);
            }
        }
    }

    public void onNoVoiceError(int seq, boolean noVoice) {
        if (beanMap != null) {
            VoiceCircuitBean bean = getBean(seq);
            if (bean != null) {
                bean.onNoVoiceError(noVoice);
            }
        }
    }

    public void setSdkLog(int seq, String log) {
        VoiceCircuitBean bean = getBean(seq);
        if (bean != null) {
            bean.setSdkLog(log);
        }
    }

    private void putBean(VoiceCircuitBean bean) {
        if (beanMap != null) {
            lockBeans();
            try {
                beanMap.put(bean.getSequenceId(), bean);
            } finally {
                unlockBeans();
            }
        }
    }

    /**
     * Returns null for an unknown or already finished id, and every caller treats null as nothing
     * to do.
     */
    private VoiceCircuitBean getBean(int seq) {
        if (beanMap != null) {
            lockBeans();
            try {
                return beanMap.get(seq);
            } finally {
                unlockBeans();
            }
        }
        return null;
    }

    private void removeBean(int seq) {
        if (beanMap != null) {
            lockBeans();
            try {
                VoiceCircuitBean removed = beanMap.remove(seq);
            } finally {
                unlockBeans();
            }
        }
    }

    /**
     * Each call yields an id one above the last; currentSequenceId reads the value without
     * advancing it.
     */
    public int nextSequenceId() {
        return sequenceCounter.incrementAndGet();
    }

    public int currentSequenceId() {
        return sequenceCounter.get();
    }

    private void reportLog(String log) {
    }

    /**
     * Both pending messages carry this bean as obj, and removeMessages matches obj by identity, so
     * only this session's messages are cancelled.
     */
    private void finishBean(int seq, VoiceCircuitBean bean) {
        if (bean != null) {
            handler.removeMessages(0, bean);
            handler.removeMessages(1, bean);
        }
        removeBean(seq);
    }

    private void lockBeans() {
        beanLock.lock();
    }

    private void unlockBeans() {
        beanLock.unlock();
    }
}
