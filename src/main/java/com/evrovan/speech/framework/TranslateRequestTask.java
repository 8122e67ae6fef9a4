/*
 * Builds one translation request from the request string and hands it to the manager's executor,
 * with the manager as the callback.
 */
package com.evrovan.speech.framework;

import com.evrovan.speech.entity.VoiceSentence;
import com.evrovan.speech.http.ITranslateRequestExecutor;
import com.evrovan.speech.http.ITranslateRequestProtocol;

class TranslateRequestTask implements Runnable {

    final int finalType;
    final String requestFinalString;
    final long finalToken;
    final VoiceSentence voiceSentence;

    TranslateRequestTask(AsrTranslateManager manager, int type, String requestString, long token, VoiceSentence sentence) {
        this.translateManager = manager;
        this.finalType = type;
        this.requestFinalString = requestString;
        this.finalToken = token;
        this.voiceSentence = sentence;
    }

    public void run() {
        int packageNum;
        // Type 0 takes the next partial package number; any other type takes the next full number
        // and restarts partial numbering: partials 0, 1, 2, then a full result, then partial 0
        // again. These counters are updated here without locking.
        if (this.finalType == 0) {
            packageNum = this.translateManager.mPartPackageNum++;
        } else {
            packageNum = this.translateManager.mFullPackageNum++;
            this.translateManager.mPartPackageNum = 0;
        }

        ITranslateRequestExecutor executor = this.translateManager.mTranslateRequestExecutor;
        String requestString = this.requestFinalString;
        int type = this.finalType;
        long token = this.finalToken;
        boolean simplified = !this.translateManager.isNeededTraditionalChinese;
        // voiceSentence must be non-null, since its manual-end flag is read here.
        executor.translate(new ITranslateRequestProtocol.TranslationRequest(requestString, type, token, packageNum, simplified), this.translateManager, this.translateManager.mTranslationMode, this.voiceSentence.isManualEnd());
    }

    final AsrTranslateManager translateManager;
}
