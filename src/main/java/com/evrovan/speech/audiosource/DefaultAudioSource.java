/*
 * Runs one capture session on whichever thread calls run(). It gets a started provider from the
 * factory, reads into one reusable array, copies each successful read into a new buffer and passes
 * it to listeners through fireOnNewData, with fireOnBegin and fireOnEnd around the session. start,
 * pause and stop only change mDataProviderStatus under mStatusLock. The loop polls that status
 * after every read, and on pause it stops the provider and blocks in waitForResume. A frame cap
 * derived from the sampling rate can end the session early, and the finally block always goes
 * through releaseAudioDataSource.
 */
package com.evrovan.speech.audiosource;

import com.evrovan.speech.listener.AudioRecordListener;
import com.evrovan.speech.utils.CachedBufferFactory;
import com.evrovan.speech.utils.ConditionVar;
import com.evrovan.speech.utils.IBufferFactory;
import com.evrovan.speech.utils.LogUtil;
import com.evrovan.speech.utils.NewBufferFactory;

import java.lang.reflect.Array;

public class DefaultAudioSource extends AbstractAudioSource implements Runnable {
	/**
	 * Status values kept in mDataProviderStatus; STATUS_RELEASED further down is a fifth value,
	 * set only by releaseAudioDataSource.
	 */
	private static final int STATUS_NOT_READY = 0;
	private static final int STATUS_STARTED = 1;
	private static final int STATUS_PAUSED = 2;
	private static final int STATUS_DEAD = 3;
	// switch, 是否使用NewBufferFactory
	private final boolean mNewOutputBuffer = true;
	private final IAudioDataProviderFactory mProviderFactory;
	/**
	 * Integer.MAX_VALUE means no cap; any other value is in seconds.
	 */
	private final long mMaxRecordTimeSec;
	/**
	 * Its test is true whenever status is not PAUSED; start and stop call notify on the same lock
	 * after changing status.
	 */
	private final ConditionVar mResumeCondition;

	private IAudioDataProvider dataProvider;

	/**
	 * mParentSessionId 为当前session Id
	 * */
	private int mSequenceId;
	private AudioRecordListener mAudioRecordListener;

	public DefaultAudioSource(IAudioDataProviderFactory provider,
			int mParentSessionId, AudioRecordListener mListener, int SearchMode) {
		int MaxRecordTimeSec = Integer.MAX_VALUE;
		// SearchMode 为 1 时，限制最长为本地60s
		if (SearchMode == 1) {
			MaxRecordTimeSec = MAX_RECORD_TIME_SHORT_ASR;
		}
		mProviderFactory = provider;
		mMaxRecordTimeSec = MaxRecordTimeSec;
		// mStatusLock is declared further down, but field initializers run before the constructor
		// body, so it is already set here.
		mResumeCondition = new ConditionVar(mStatusLock,
				new ConditionVar.ICondition() {
					@Override
					public boolean satisfied() {
						return mDataProviderStatus != STATUS_PAUSED;
					}
				});
		mSequenceId = mParentSessionId;
		mAudioRecordListener = mListener;
	}

	static final int MAX_RECORD_TIME_SHORT_ASR = 60;

	/**
	 * Returns a started provider, or null when the provider is not initialized or start throws; in
	 * both failure cases the new provider is released before returning.
	 */
	private IAudioDataProvider createRecorderNoLock() {
		IAudioDataProvider tmp = mProviderFactory.create(mSequenceId);
		IAudioDataProvider ret = null;
		LogUtil.log(String.format(
				"DefaultAudioSource # createRecorderNoLock(), tmp.isInitialized():%b",
				tmp.isInitialized()));
		if (tmp.isInitialized()) {
			try {
				tmp.start();
				LogUtil.log(String.format(
						"DefaultAudioSource # createRecorderNoLock(), IAudioDataProvider tmp.start(), pos1)"));
				ret = tmp;
			} catch (Exception e) {
				e.printStackTrace();
				tmp.release();
			}
		} else {
			tmp.release();
		}
		return ret;
	}

	/**
	 * Picks short buffers for 2 bytes per frame and byte buffers otherwise, matching the read
	 * array in run so System.arraycopy gets the same array type.
	 */
	private IBufferFactory getOutputBufferFactory(int BufferSize) {
		boolean shortMode = mProviderFactory.bytesPerFrame() == 2;
		if (shortMode)
			return mNewOutputBuffer ? new NewBufferFactory.ShortBufferFactory()
					: new CachedBufferFactory.ShortBufferFactory(BufferSize);
		else
			return mNewOutputBuffer ? new NewBufferFactory.ByteBufferFactory()
					: new CachedBufferFactory.ByteBufferFactory(BufferSize);
	}

	@Override
	public int start() {
		synchronized (mStatusLock) {
			if (mDataProviderStatus != STATUS_STARTED
					&& mDataProviderStatus != STATUS_DEAD) {
				mDataProviderStatus = STATUS_STARTED;
				mStatusLock.notify();
			}
			return (mDataProviderStatus == STATUS_STARTED) ? 0 : -1;
		}
	}

	@Override
	public int pause() {
		synchronized (mStatusLock) {
			if (mDataProviderStatus == STATUS_STARTED)
				mDataProviderStatus = STATUS_PAUSED;
			return (mDataProviderStatus == STATUS_PAUSED) ? 0 : -1;
		}
	}

	@Override
	public int stop() {
		synchronized (mStatusLock) {
			if (mDataProviderStatus != STATUS_DEAD) {
				mDataProviderStatus = STATUS_DEAD;
				mStatusLock.notify();
			}
			return (mDataProviderStatus == STATUS_DEAD) ? 0 : -1;
		}
	}

	private static final int STATUS_RELEASED = 4;
	private final Object mStatusLock = new Object();
	int mDataProviderStatus = STATUS_NOT_READY;

	@Override
	public void release() {
		releaseAudioDataSource(dataProvider);
	}

	/**
	 * The parameter shadows the field; if the status is already RELEASED, the provider is not
	 * released again.
	 */
	private void releaseAudioDataSource(IAudioDataProvider dataProvider) {
		synchronized (mStatusLock) {
			if (mDataProviderStatus != STATUS_RELEASED) {
				mDataProviderStatus = STATUS_RELEASED;
				if (dataProvider != null) {
					dataProvider.release();
				}
			}
		}
	}

	/**
	 * Returns the status that ended the wait: STARTED resumes reading, and any other value ends
	 * the loop.
	 */
	private int waitForResume() {
		synchronized (mStatusLock) {
			mResumeCondition.waitCondition();
			return mDataProviderStatus;
		}
	}

	/**
	 * Example: 60 s at 16000 Hz gives 960000 frames; the product is computed as a long because
	 * mMaxRecordTimeSec is long.
	 */
	private long getMaxRecordFrameCount() {
		long maxRecordFrameCount;
		if (mMaxRecordTimeSec != Integer.MAX_VALUE)
			maxRecordFrameCount = mMaxRecordTimeSec
					* mProviderFactory.samplingRateInHz();
		else {
			maxRecordFrameCount = Integer.MAX_VALUE;
		}
		return maxRecordFrameCount;
	}

	private int pollStatusLocked() {
		synchronized (mStatusLock) {
			return mDataProviderStatus;
		}
	}

	@Override
	public void run() {
		boolean shortMode = mProviderFactory.bytesPerFrame() == 2;
		int nativeBufferSize = mProviderFactory.bufferSizeInBytes();
		// bufferSizeInBytes 3200 gives short[1600] or byte[3200], so bufferSize is counted in
		// array elements, not bytes.
		Object buffer = shortMode ? new short[nativeBufferSize / 2]
				: new byte[nativeBufferSize];
		int bufferSize = Array.getLength(buffer);
		long dataItemCnt = 0;
		long totalReadCount = 0;

		long maxRecordFrameCount = getMaxRecordFrameCount();
		int exitCode = 0;
		Exception studyException = null;

		IBufferFactory bufferFactory = getOutputBufferFactory(bufferSize);
		try {
			// A stop that arrives before run starts ends the session with -1, and the record
			// listener still gets start, stop and release back to back.
			synchronized (mStatusLock) {
				// start后被cancel,必须此处return
				if (mDataProviderStatus == STATUS_DEAD) {
					exitCode = -1;
					fireOnEnd(exitCode, null, totalReadCount);
					if (mAudioRecordListener != null) {
						mAudioRecordListener.onAudioRecordStart(mSequenceId);
						mAudioRecordListener.onAudioRecordStop(mSequenceId);
						mAudioRecordListener.onAudioRecordRelease(mSequenceId);
					}
					return;
				}
			}

			dataProvider = createRecorderNoLock();
			if (dataProvider == null) {
				exitCode = -1;
				fireOnEnd(exitCode, null, totalReadCount);
				return;
			}

			// This does not override a stop that already arrived, because DEAD stays DEAD; the
			// next check catches it.
			start();
			fireOnBegin();
			LogUtil.log(String
					.format("DefaultAudioSource # createRecorderNoLock(), IAudioDataProvider tmp.start(), pos2)"));

			synchronized (mStatusLock) {
				// start后被cancel,必须此处return
				if (mDataProviderStatus != STATUS_STARTED) {
					exitCode = -1;
					fireOnEnd(exitCode, null, totalReadCount);
					if (mAudioRecordListener != null)
						mAudioRecordListener.onAudioRecordStop(mSequenceId);
					return;
				}
			}

			try {
				while (true) {
					Object bufferCopy;
					long sampleIdx;
					int readFrameCnt = -1;
					if (shortMode) {
						readFrameCnt = dataProvider.read((short[]) buffer, 0,
								bufferSize);
						if (readFrameCnt > 0) {
							// Exactly readFrameCnt elements are copied into a new buffer, so the
							// shared read array can be reused by the next read.
							bufferCopy = (bufferFactory.newBuffer(readFrameCnt));
							System.arraycopy(buffer, 0, bufferCopy, 0, readFrameCnt);
							dataItemCnt++;
							// The chunk's first-sample index is the total before it; after two
							// reads of 1600, the third chunk gets 3200.
							sampleIdx = totalReadCount;
							totalReadCount += readFrameCnt;
						} else {
							// 读取失败时以读取结果作为退出码
							exitCode = readFrameCnt;
							onAudioError(2005,
									"audioRecord.read()<=0,readFrameCnt:"
											+ readFrameCnt);
							break;
						}
					} else {
						readFrameCnt = dataProvider.read((byte[]) buffer, 0,
								bufferSize);
						if (readFrameCnt > 0) {
							bufferCopy = (bufferFactory.newBuffer(readFrameCnt));
							System.arraycopy(buffer, 0, bufferCopy, 0, readFrameCnt);
							dataItemCnt++;
							sampleIdx = totalReadCount;
							totalReadCount += readFrameCnt;
						} else {
							// 读取失败时以读取结果作为退出码
							exitCode = readFrameCnt;
							// The exit code is the zero or negative read result, reported with
							// error 2005.
							onAudioError(2005,
									"audioRecord.read()<=0,readFrameCnt:"
											+ readFrameCnt);
							break;
						}
					}
					// The check is strict: with a cap of 960000 and reads of 1600, read 600
					// reaches exactly 960000 and continues, and read 601 is delivered flagged as
					// the end.
					if (totalReadCount > maxRecordFrameCount) {
						fireOnNewData(
								bufferCopy,
								dataItemCnt, sampleIdx,
								IAudioSourceListener.AUDIO_DATA_FLAG_SESSION_END);
						break;
					}
					// Pause and stop are both seen here; the provider is stopped before the chunk
					// goes out with the session-end flag.
					int dataProviderStatus = pollStatusLocked();
					boolean pauseRecord = dataProviderStatus == STATUS_PAUSED
							|| dataProviderStatus == STATUS_DEAD;
					if (pauseRecord) {
						dataProvider.stop();
					}
					fireOnNewData(bufferCopy, dataItemCnt, sampleIdx,
							(pauseRecord) ? IAudioSourceListener.AUDIO_DATA_FLAG_SESSION_END
									: 0);
					if (pauseRecord) {
						// This blocks the capture thread until start or stop changes the status.
						int waitRet = waitForResume();
						if (waitRet == STATUS_STARTED)
							dataProvider.start();
						else
							break;
					}
				}
			} catch (Exception e) {
				// An exception from a read or from a listener ends the session with -1 and is
				// passed to fireOnEnd.
				exitCode = -1;
				studyException = e;
			}
			fireOnEnd(exitCode, studyException, totalReadCount);
		} finally {
			// Runs on the early returns as well; if the provider is null, this only marks the
			// status RELEASED.
			releaseAudioDataSource(dataProvider);
		}
	}

	@Override
	public int bytesPerSecond() {
		return mProviderFactory.samplingRateInHz()
				* mProviderFactory.bytesPerFrame();
	}
}
