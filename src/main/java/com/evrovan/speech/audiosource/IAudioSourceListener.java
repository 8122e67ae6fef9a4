package com.evrovan.speech.audiosource;

public interface IAudioSourceListener {
	/**
	 * Bit flag that marks the last chunk before a pause, stop or time limit.
	 */
	int AUDIO_DATA_FLAG_SESSION_END = 0x00000001;

	void onSpeechBegin(IAudioSource audioSource);

	/**
	 * DefaultAudioSource passes the number of frames read, which is samples rather than bytes in
	 * short mode.
	 */
	void onSpeechEnd(IAudioSource audioSource,
					 int exitCode,
					 Exception exception,
					 long totalReadByteCnt);

	void onAudioError(
			int errorCode,
            String pMsg);

	/**
	 * @param segmentBuffer - 音频数据 short[] 或 byte[]
	 * @param segmentId	- 当前缓冲区ID
	 * @param sampleNo - 当前缓冲区首个采样的序号
	 * @param flag - 该数据是否是音频的最后一部分
	 * */
	void onSpeechNewData(IAudioSource audioSource,
						 Object segmentBuffer,
						 long segmentId,
						 long sampleNo,
						 int flag);
}
