package com.evrovan.speech.audiosource;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 麦克风录音：android.media.AudioRecord，16 kHz，单声道，16 位 PCM。
 * 没有录音权限时，与设备上的 AudioRecord 一样得到未初始化的录音机。
 */
public class AudioRecordDataProviderFactory implements IAudioDataProviderFactory {
    private static final int SAMPLE_RATE = 16000;
    /** 每次读取 100 ms */
    private static final int READ_BYTES = SAMPLE_RATE * 2 / 10;

    private final Context mContext;

    public AudioRecordDataProviderFactory(Context context) {
        mContext = context;
    }

    @Override
    public IAudioDataProvider create(int sequenceId) {
        boolean granted = mContext == null || mContext.checkCallingOrSelfPermission(
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        AudioRecord record = granted ? new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(bufferSizeInBytes(), minBufferSize())) : null;
        return new AudioRecordDataProvider(record);
    }

    private static int minBufferSize() {
        return AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
    }

    @Override
    public int samplingRateInHz() {
        return SAMPLE_RATE;
    }

    @Override
    public int bufferSizeInBytes() {
        return READ_BYTES;
    }

    @Override
    public int bytesPerFrame() {
        return 2;
    }
}
