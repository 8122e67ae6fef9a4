package com.evrovan.speech.entity;

/**
 * 录音机配置。调用方目前都不设置（传 null），录音用默认的 16 kHz 单声道麦克风。
 */
public class AudioRecordConfig {
}
