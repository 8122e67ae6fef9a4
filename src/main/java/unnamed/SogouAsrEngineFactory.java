/*
 * Builds a SogouAsrTranslateEngine from a VoiceConfigBean. It first applies settings shared by
 * every strategy, such as audio source, VAD, encoding and recording limits, then branches on the
 * ASR strategy to attach listeners and strategy-specific options. VAD and encoding choices come
 * from VoiceInputPrefs, and LSTM VAD paths come from VoiceModelDownloader, so a model must have
 * been installed under a positive version for LSTM VAD to take effect. Every path ends in build().
 */
package unnamed;

import android.content.Context;

import com.evrovan.speech.entity.LstmVadConfig;
import com.evrovan.speech.entity.OfflineAsrConfig;
import com.evrovan.speech.entity.VadConfig;
import com.evrovan.speech.framework.SogouAsrTranslateEngine;
import com.evrovan.speech.listener.AudioRecordListener;
import com.evrovan.speech.listener.ButterflyListener;
import com.evrovan.speech.listener.LongAsrListener;
import com.evrovan.speech.listener.PreprocessListener;
import com.evrovan.speech.listener.ShortAsrListener;
import com.evrovan.speech.listener.TranslateListener;
import com.sohu.inputmethod.voiceinput.bean.VoiceConfigBean;

public class SogouAsrEngineFactory {
    public static SogouAsrTranslateEngine createEngine(Context context, VoiceConfigBean config, AudioRecordListener audioRecordListener, PreprocessListener preprocessListener, ShortAsrListener shortAsrListener, LongAsrListener longAsrListener, TranslateListener translateListener, ButterflyListener butterflyListener, int asrEngineType){
        //相同代码的参数
        SogouAsrTranslateEngine.Builder builder = new SogouAsrTranslateEngine.Builder(context, config.mAsrStrategy, config.mAudioSourceType, asrEngineType)
                .audioRecordListener(audioRecordListener).preprocessListener(preprocessListener)
                .maxRecordingTime(config.mMaxRecordingTime);

        // VAD type 2 is the default. It switches to type 1 with LSTM settings only if LSTM VAD is
        // allowed, a model version above 0 is stored, and loadLstmVadAsync returns true.
        VadConfig vadConfig = new VadConfig(2);
        boolean isLstmVadAllowed = VoiceInputPrefs.getInstance().isLstmVadAllowed();
        if (isLstmVadAllowed && VoiceInputPrefs.getInstance().getVadVersion(0) > 0) {
            boolean setLstmVadConfig = VoiceLibLoader.loadLstmVadAsync();
            if (setLstmVadConfig) {
                vadConfig.setLstmVadConfig(new LstmVadConfig(VoiceModelDownloader.getConfDir(), VoiceModelDownloader.getDataDir(), null));
                vadConfig.setVadType(1);
            }
            // Punctuation processing is turned off whenever LSTM VAD is allowed with a stored
            // version, even when the library load above returns false.
            builder.isNeedPunctuatorProcess(false);
        }
        builder.vadConfig(vadConfig);
        builder.checkAudioTime(VoiceInputPrefs.getInstance().getMaxAllowedZeroMillis());

        // Encode type 1 is used when the Opus switch is on, otherwise 0.
        if (VoiceInputPrefs.getInstance().isOpusSwitchOn()) {
            builder.audioEncodeType(1);
        } else {
            builder.audioEncodeType(0);
        }

        //不相同的参数
        if(config.mAsrStrategy == 2){
            return builder.asrMode(config.mOnlineAsrMode)
                    .offlineAsrConfig(new OfflineAsrConfig(config.mOffLineModelPath, null))
                    .butterflyListener(butterflyListener)
                    .build();
        } else if (config.mAsrStrategy == 1){
            builder.asrMode(config.mOnlineAsrMode)
                    .deviceInfo(config.mDeviceInfo).imeInfo(config.mImeInfo)
                    .partnerType(config.mPartnerType)
                    .isNeededTranslate(config.isNeededTranslate);
            // With translation, online mode 1 gets the short listener and AGC, and any other mode
            // gets the long listener. Traditional-Chinese output is applied only when the target
            // is Mandarin, and the builder returns before the accent handling below.
            if (config.isNeededTranslate) {
                if (config.mOnlineAsrMode == 1) {
                    if (config.isTargetMandarin) {
                        builder.isNeededTraditionalChinese(config.isNeededTraditionalChinese);
                    }
                    builder.shortAsrListener(shortAsrListener).onlineAsrAccent(config.mOnlineAsrAccent)
                            .isEnableAgc(config.isEnableAgc);
                } else {
                    builder.longAsrListener(longAsrListener);
                    if (config.isTargetMandarin) {
                        builder.isNeededTraditionalChinese(config.isNeededTraditionalChinese);
                        builder.onlineAsrAccent(config.mOnlineAsrAccent);
                    }
                }
                builder.translateListener(translateListener)
                        .translateMode(config.mTranslateMode);
                return builder.build();
            } else {
                builder.onlineAsrAccent(config.mOnlineAsrAccent);
            }
            // The ZhuYin case returns early with the short listener, skipping the accent switch.
            if (config.isZhuYinIME) {
                return builder.isZhuYinIME(true)
                        .shortAsrListener(shortAsrListener)
                        .isNeededTraditionalChinese(config.isNeededTraditionalChinese)
                        .isEnableAgc(config.isEnableAgc)
                        .build();
            }
            // Accent 0 enables address-book ASR only without traditional output; it picks the
            // short listener for mode 1, or otherwise the long listener with translation off.
            // Accents 1 and 2 use the short listener, and 3 and 4 use the long one with AGC off.
            // Any other accent adds no ASR listener.
            switch (config.mOnlineAsrAccent) {
                case 0:
                    if (!config.isNeededTraditionalChinese) {
                        builder.isStartAddressBookAsr(config.isStartAddressBookAsr);
                    }
                    if (config.mOnlineAsrMode == 1) {
                        builder.shortAsrListener(shortAsrListener)
                                .isDoutuMode(config.isDoutuMode)
                                .isEnableAgc(config.isEnableAgc)
                                .isNeededCandidateWords(config.isStartCandidates);
                    } else {
                        builder.longAsrListener(longAsrListener)
                                .isNeededTranslate(false);
                    }
                    builder.isNeededTraditionalChinese(config.isNeededTraditionalChinese);
                    break;
                case 1:
                    builder.isNeededTraditionalChinese(config.isNeededTraditionalChinese)
                            .shortAsrListener(shortAsrListener)
                            .isEnableAgc(config.isEnableAgc);
                    break;
                case 2:
                    builder.shortAsrListener(shortAsrListener)
                            .isEnableAgc(config.isEnableAgc);
                    break;
                case 3:
                case 4:
                    builder.longAsrListener(longAsrListener)
                            .isEnableAgc(false);
                    break;
            }
            return builder.build();
        }else{
            // The offline branch sets no online mode or accent and uses the short listener for
            // results.
            return builder.offlineAsrConfig(new OfflineAsrConfig(config.mOffLineModelPath, null))
                    .deviceInfo(config.mDeviceInfo)
                    .imeInfo(config.mImeInfo)
                    .shortAsrListener(shortAsrListener)
                    .butterflyListener(butterflyListener)
                    .partnerType(config.mPartnerType)
                    .isNeededTraditionalChinese(config.isNeededTraditionalChinese)
                    .build();
        }
    }
}
