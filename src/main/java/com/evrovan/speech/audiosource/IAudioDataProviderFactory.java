/*
 * Creates providers for a sequence id and reports their audio format.
 */
package com.evrovan.speech.audiosource;

public interface IAudioDataProviderFactory {
	IAudioDataProvider create(int sequenceId);

	int samplingRateInHz();

	int bufferSizeInBytes();

	int bytesPerFrame();
}
