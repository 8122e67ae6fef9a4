package com.evrovan.speech.http;

import com.evrovan.speech.entity.VoiceSentence;

public interface IAsrRequestProtocol {

    int voicePartSizeInBytes();

    int maxPartCount(long length);

    IAsrRequestProtocol$AsrResponse getResponse(VoiceSentence voiceSentence, int voiceId);
}
