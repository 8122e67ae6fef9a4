/*
 * Sends one voice part through the protocol, retries failed requests and reports each outcome to
 * the listener. The highest part sequence number that has succeeded is shared under a lock on this
 * executor, so a failing part is dropped without a failure callback once a later part has
 * succeeded. resetSeqNo clears that mark. Size and part-count queries are passed straight to the
 * protocol.
 */
package com.evrovan.speech.http;

import com.evrovan.speech.entity.VoiceSentence;
import com.evrovan.speech.listener.AsrRequestListener;
import com.evrovan.speech.utils.LogUtil;

public class AsrRequestExecutor implements IAsrRequestExecutor {
    private static final String TAG = "AsrRequestExecutor";
    private final int mMaxRetryCount;
    private final IAsrRequestProtocol mProtocol;
    /**
     * Highest part sequence number that has succeeded since construction or the last reset. It is
     * read and written only under a lock on this.
     */
    private int mReachedSeqNo;
    private int mSequenceId;

    public AsrRequestExecutor(IAsrRequestProtocol protocol, int maxRetryCount, int sequenceId) {
        mProtocol = protocol;
        mMaxRetryCount = maxRetryCount;
        mReachedSeqNo = 0;
        mSequenceId = sequenceId;
    }

    @Override
    public void asr(VoiceSentence voiceSentence, AsrRequestListener listener) {
        int retryCount = 0;
        while (true) {
            // Do request.
            IAsrRequestProtocol.AsrResponse response = mProtocol.getResponse(voiceSentence, mSequenceId);
            if (response == null) {
                // No response: the part is past the request limit and is not sent
                break;
            }
            boolean requestSuccess = response.succeed;
            int responseCode = response.responseCode;
            int errorCode = response.errorCode;
            Exception exception = response.exception;
            String responseBody = response.responseBody;

            // Retry or Fail
            if (!requestSuccess) {
                synchronized (this) {
                    // When a later part has already succeeded, this part ends here with no
                    // onAsrFailure call.
                    if (mReachedSeqNo > voiceSentence.getPartSeq()) {
                        LogUtil.log("Follow result has reached! Pass retry and onFailure");
                        break;
                    }
                }
                retryCount += 1;
                // With a maximum of 3, the first and second failures go to onReportError and retry
                // unless it returns true, and the third goes to onAsrFailure. A maximum of 1 or
                // less fails on the first error.
                if (retryCount < mMaxRetryCount) {
                    boolean stopRetry = listener.onReportError(voiceSentence, retryCount, responseCode, errorCode, exception);
                    if (!stopRetry) {
                        continue;
                    }
                }
                listener.onAsrFailure(voiceSentence, responseCode, errorCode, exception);
                break;
            }

            // Success
            synchronized (this) {
                // Taking the max keeps the mark from moving back when parts finish out of order.
                mReachedSeqNo = Math.max(mReachedSeqNo, voiceSentence.getPartSeq());
            }
            boolean toExit = listener.onAsrSuccess(voiceSentence, responseCode, responseBody);
            // Returning false sends the same part again. The count still grows, so later failures
            // of this part have fewer retries left.
            if (!toExit) {
                retryCount += 1;
            } else {
                break;
            }
        }
    }

    @Override
    public int voicePartSizeInBytes() {
        return mProtocol.voicePartSizeInBytes();
    }

    @Override
    public int maxPartCount(long audioTotalSizeInBytes) {
        return mProtocol.maxPartCount(audioTotalSizeInBytes);
    }

    @Override
    public void resetSeqNo() {
        synchronized (this) {
            mReachedSeqNo = 0;
        }
    }
}
