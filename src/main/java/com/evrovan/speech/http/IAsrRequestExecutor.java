/*
 * Executor contract: segment size and count queries, listener-based recognition of a
 * VoiceSentence, and resetting the sequence number.
 */
package com.evrovan.speech.http;

import com.evrovan.speech.entity.VoiceSentence;
import com.evrovan.speech.listener.AsrRequestListener;

public interface IAsrRequestExecutor {
    int voicePartSizeInBytes();

    int maxPartCount(long length);

    void asr(VoiceSentence voiceSentence, AsrRequestListener listener);

    void resetSeqNo();
}
