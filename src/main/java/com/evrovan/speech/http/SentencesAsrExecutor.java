/*
 * Cuts a stream of audio into fixed-size packets and hands each packet, wrapped in a VoiceSentence
 * with a part number, a status and a sentence timestamp, to a request executor on a bounded thread
 * pool. The offline path instead pushes PCM shorts straight into a ButterflyEngine. Raw data goes
 * into a ring buffer, and a drain loop takes out whole packets. Opus frames are cached in a list
 * and merged into one packet every 25 frames or at sentence end. A begin call must come first in
 * each sentence, because it resets the part counter and sequence number and stamps the sentence
 * before any data packet is built.
 */
package com.evrovan.speech.http;

import com.evrovan.speech.butterfly.ButterflyEngine;
import com.evrovan.speech.entity.VoiceSentence;
import com.evrovan.speech.listener.AsrRequestListener;
import com.evrovan.speech.utils.LogUtil;
import com.evrovan.speech.utils.RingBuffer;
import com.evrovan.speech.utils.ShortByteUtil;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SentencesAsrExecutor {

    private static final String TAG = "SentencesAsrExecutor";
    /**
     * Elements per packet: bytes for the online constructor, shorts for the offline one.
     */
    private int mPackageSize;

    //current sentence part
    private int mCurSentencePart = 0;
    //cache current page data
    private RingBuffer mDataBuffer;

    /**
     * Strategies 1 and 3 submit online requests; strategy 2 feeds the engine in offLineAsr.
     */
    private int mAsrStrategy;

    /**
     * Set only by the second constructor, which is why the shutdown checks test it for null first.
     */
    private ExecutorService mExecutorService;

    /**
     * In opusAsr this is cleared once a start request is submitted and set again at a non-manual
     * sentence end, so repeated begin flags do not resend the start request.
     */
    private boolean mSendSentenceStartRequest;

    /**
     * Created only when readMode is 1; it holds Opus frames until they are merged into one packet.
     */
    private ArrayList<byte[]> cacheOpusBytesList;

    //last allocate timeStamp
    private long mCurrentTimeStamp;
    private ButterflyEngine mButterflyEngine;

    /**
     * Offline setup with a ring buffer of 46500 shorts; neither the request executor nor the pool
     * is set here.
     */
    public SentencesAsrExecutor(ButterflyEngine butterflyEngine, int asrStrategy) {
        this.mButterflyEngine = butterflyEngine;
        mAsrStrategy = asrStrategy;
        mPackageSize = 1500;
        LogUtil.log(TAG, "mPackageSize:" + mPackageSize);
        mDataBuffer = new RingBuffer(46500, Short.valueOf((short) 0));
    }

    /**
     * Online setup with 6 worker threads and room for 6 more queued requests.
     */
    public SentencesAsrExecutor(IAsrRequestExecutor requestExecutor, int asrStrategy, int readMode) {
        ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(6);
        ThreadPoolExecutor tpe = new ThreadPoolExecutor(6, 6, 0, TimeUnit.MILLISECONDS, workQueue);
        // when the pool is full, block the caller until the queue has room
        tpe.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                try {
                    // put blocks the submitting audio thread until a worker frees a slot, so
                    // packets wait rather than being dropped.
                    executor.getQueue().put(r);
                } catch (InterruptedException e) {
                    // An interrupt while waiting becomes a rejection, which the callers catch and
                    // print.
                    throw new RejectedExecutionException("Unexpected InterruptedException", e);
                }
            }
        });
        mExecutorService = tpe;
        mAsrRequestExecutor = requestExecutor;
        mPackageSize = requestExecutor.voicePartSizeInBytes();
        LogUtil.log(TAG, "mPackageSize:" + mPackageSize);
        mSendSentenceStartRequest = true;

        // Sizes the buffer for maxPartCount(30000L) plus one packets; for example, a 1280-byte
        // part and a count of 24 give 32000 bytes.
        int length = mPackageSize * (mAsrRequestExecutor.maxPartCount(30000L) + 1);
        LogUtil.log(TAG, "length:" + length);
        mDataBuffer = new RingBuffer(length, Byte.valueOf((byte) 0));
        mAsrStrategy = asrStrategy;
        if (readMode == 1) {
            cacheOpusBytesList = new ArrayList<>(30);
        }
    }

    /**
     * 音频数据识别。
     * <p>
     *
     * @param listener 异步识别监听
     * @param bytes    音频数据缓存
     * @param bytesLen 数据长度
     * @param isSentenceEnd 是否最后一片音频
     * @return -1 if the executor is shut down, otherwise 0
     */
    public int asr(final AsrRequestListener listener, byte[] bytes, int bytesLen, boolean isSentenceBegin, boolean isSentenceEnd, final boolean isManualEnd) {
        // Returns -1 once shutDown has run.
        if (null != mExecutorService && mExecutorService.isShutdown()) {
            return -1;
        }
        if (isSentenceBegin) {
            long now = System.currentTimeMillis();
            // Keeps timestamps strictly increasing: if the last was 1000 and now is also 1000, the
            // new one is 1001, so two sentences never share a stamp.
            mCurrentTimeStamp = now > mCurrentTimeStamp ? now : (mCurrentTimeStamp + 1);
            mCurSentencePart = 0;
            mAsrRequestExecutor.resetSeqNo();
            if (mAsrStrategy == 1 || mAsrStrategy == 3) {
                //sentence start request without data
                if (mSendSentenceStartRequest) {
                    // A start marker is part 0 with status 1 and no audio.
                    final VoiceSentence voiceSentence = new VoiceSentence(
                            0,
                            1,
                            null,
                            mCurrentTimeStamp);
                    try {
                        mExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                mAsrRequestExecutor.asr(voiceSentence, listener);
                            }
                        });
                    } catch (Exception e) {
                        // If submission fails, the sentence goes on without its start request.
                        e.printStackTrace();
                    }
                }
            }
        }

        if (bytes != null) {
            mDataBuffer.write(bytes, 0, bytesLen);
        }
        while (true) {
            int length = mDataBuffer.getLength();
            // With 1500-byte packets and 3200 bytes buffered mid-sentence, two packets go out and
            // 200 bytes stay for the next call; at sentence end the remainder is sent as a short
            // packet.
            if (length < mPackageSize) {
                if (!isSentenceEnd) {
                    return 0;
                }
            }
            // At sentence end with an empty buffer this builds a zero-length packet, which still
            // goes out as the final one.
            byte[] packageBytes = new byte[Math.min(length, mPackageSize)];
            mDataBuffer.read(packageBytes, 0, packageBytes.length);
            length = mDataBuffer.getLength();
            //will send   最后一片
            int status = 0;
            // Only the packet that empties the buffer at sentence end is marked final: 6 for a
            // manual end, otherwise 2.
            if ((length == 0) && isSentenceEnd) {
                status = isManualEnd ? 6 : 2;
            }
            // Data parts are numbered from 1, following the start marker's 0.
            final VoiceSentence voiceSentence = new VoiceSentence(
                    ++mCurSentencePart,
                    status,
                    packageBytes,
                    mCurrentTimeStamp);
            // Under other strategies the packet is read out of the buffer and dropped.
            if (mAsrStrategy == 1 || mAsrStrategy == 3) {
                try {
                    mExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {

                            mAsrRequestExecutor.asr(voiceSentence, listener);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mDataBuffer.getLength() <= 0) {
                return 0;
            }
        }
    }

    /**
     * Uses the same drain loop on shorts, with no part numbers or status, and passes isManualEnd
     * with every packet.
     */
    public int offLineAsr(short[] pcmData, int dataLen, boolean isSentenceEnd, boolean isManualEnd) {
        if (pcmData != null) {
            mDataBuffer.write(pcmData, 0, dataLen);
        }
        while (true) {
            int length = mDataBuffer.getLength();
            if (length < mPackageSize) {
                if (!isSentenceEnd) {
                    return 0;
                }
            }
            short[] shorts = new short[Math.min(length, mPackageSize)];
            mDataBuffer.read(shorts, 0, shorts.length);
            // Only strategy 2 delivers the data; otherwise the drained packets are discarded.
            if (mAsrStrategy == 2) {
                if (null != mButterflyEngine) {
                    mButterflyEngine.receiveData(shorts, shorts.length, isManualEnd);
                }
            }
            if (mDataBuffer.getLength() <= 0) {
                LogUtil.log(TAG, "offLineAsr return");
                return 0;
            }
        }
    }

    /**
     * Assigned only by the second constructor.
     */
    IAsrRequestExecutor mAsrRequestExecutor;

    public int opusAsr(int voiceMode, final AsrRequestListener listener, byte[] bytes, boolean isSentenceBegin, boolean isSentenceEnd, final boolean isManualEnd) {
        if (null != mExecutorService && mExecutorService.isShutdown()) {
            return -1;
        }

        if (bytes != null) {
            // The frame is cached before the begin handling, so the first frame of a sentence
            // joins the first batch.
            cacheOpusBytesList.add(bytes);
        }

        if (isSentenceBegin && mSendSentenceStartRequest) {
            long now = System.currentTimeMillis();
            mCurrentTimeStamp = now > mCurrentTimeStamp ? now : (mCurrentTimeStamp + 1);
            mCurSentencePart = 0;
            mAsrRequestExecutor.resetSeqNo();
            if (mAsrStrategy == 1 || mAsrStrategy == 3) {
                //sentence start request without data
                if (mSendSentenceStartRequest) {
                    final VoiceSentence voiceSentence = new VoiceSentence(
                            0,
                            1,
                            null,
                            mCurrentTimeStamp);
                    try {
                        mExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                mAsrRequestExecutor.asr(voiceSentence, listener);
                            }
                        });
                        mSendSentenceStartRequest = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A manual end leaves the flag unchanged, so no new start request goes out until a
        // non-manual end sets it again.
        if (isSentenceEnd && !isManualEnd) {
            mSendSentenceStartRequest = true;
        }
        if (voiceMode == 1) {
            int count = 0;
            if (cacheOpusBytesList != null) {
                count = cacheOpusBytesList.size();
            }
            // The list is cleared on each send, so the count reaches exactly 25: 60 frames without
            // an end give sends after 25 and 50, with 10 left cached.
            if (isSentenceEnd || (!isSentenceEnd && count == 25)) {

                //will send   最后一片
                int status = 0;
                if (isSentenceEnd) {
                    status = isManualEnd ? 6 : 2;
                }
                // Joins the cached frames into one array that becomes the packet's data.
                byte[] buffertemp = ShortByteUtil.byteMergerAll(cacheOpusBytesList);
                if (cacheOpusBytesList != null) {
                    cacheOpusBytesList.clear();
                }
                final VoiceSentence voiceSentence = new VoiceSentence(
                        ++mCurSentencePart,
                        status,
                        buffertemp,
                        mCurrentTimeStamp);
                if (mAsrStrategy == 1 || mAsrStrategy == 3) {
                    try {
                        mExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                mAsrRequestExecutor.asr(voiceSentence, listener);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        } else if (voiceMode == 2) {
            // Batches the same way as mode 1, but a sentence end also opens the next sentence
            // right away.
            int count = 0;
            if (cacheOpusBytesList != null) {
                count = cacheOpusBytesList.size();
            }
            //will send   最后一片
            int status = 0;
            if (isSentenceEnd) {
                status = isManualEnd ? 6 : 2;
            }
            if (isSentenceEnd || (!isSentenceEnd && count == 25)) {
                byte[] buffertemp = ShortByteUtil.byteMergerAll(cacheOpusBytesList);
                if (cacheOpusBytesList != null) {
                    cacheOpusBytesList.clear();
                }
                final VoiceSentence voiceSentence = new VoiceSentence(
                        ++mCurSentencePart,
                        status,
                        buffertemp,
                        mCurrentTimeStamp);
                if (mAsrStrategy == 1 || mAsrStrategy == 3) {
                    try {
                        mExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                mAsrRequestExecutor.asr(voiceSentence, listener);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // A non-manual end has just set the flag, so the next sentence's start request
                // goes out with the new timestamp before its audio arrives.
                if (isSentenceEnd) {
                    long now = System.currentTimeMillis();
                    mCurrentTimeStamp = now > mCurrentTimeStamp ? now : (mCurrentTimeStamp + 1);
                    mCurSentencePart = 0;
                    mAsrRequestExecutor.resetSeqNo();
                    if (mAsrStrategy == 1 || mAsrStrategy == 3) {
                        //sentence start request without data
                        if (mSendSentenceStartRequest) {
                            final VoiceSentence voiceSentence1 = new VoiceSentence(
                                    0,
                                    1,
                                    null,
                                    mCurrentTimeStamp);
                            try {
                                mExecutorService.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAsrRequestExecutor.asr(voiceSentence1, listener);
                                    }
                                });
                                mSendSentenceStartRequest = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }
        return 0;
    }


    /**
     * shutdownNow interrupts running requests and drops queued ones; later asr and opusAsr calls
     * return -1.
     */
    public void shutDown() {
        if (null != mExecutorService) {
            mExecutorService.shutdownNow();
        }
    }
}
