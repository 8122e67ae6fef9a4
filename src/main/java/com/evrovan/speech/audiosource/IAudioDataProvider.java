/*
 * Audio input that is checked with isInitialized, started, read into short or byte arrays, stopped
 * and released.
 */
package com.evrovan.speech.audiosource;

public interface IAudioDataProvider {
	void start();

	void release();

	int read(short[] audioData, int offsetInShorts, int sizeInShorts);
	int read(byte[] audioData, int offsetInBytes, int sizeInBytes);

	void stop();

	/**
	 * 初始化成功返回true，失败返回false，AudioRecord是否已经被初始化
	 * */
	boolean isInitialized();
}
