/*
 * Builds the file paths for native crash logs, ANR traces, crash times and core logs when the
 * class first loads, together with the collection switch ids and their default settings. Loading
 * needs ImeServiceHolder to already return a context, because the static block reads it.
 */
package com.sohu.inputmethod.engine;

import com.sohu.inputmethod.sogou.Environment;

import java.io.File;

import unnamed.ImeServiceHolder;

public class ErrorTrace
{
	static {
		Environment.getInstance(ImeServiceHolder.getContext());
		NATIVE_CRASH_LOG_PATH = Environment.FILES_DIR + "/native_crash.txt";
		ANR_TRACE_LOCAL_PATH = Environment.FILES_DIR + "/sogou_anr.txt";
		NATIVE_CRASH_TIME_FILE_PATH = Environment.FILES_DIR + "/crash_time.txt";

		// getExternalFilesDir returns null when external storage is unavailable; the core log
		// directory then falls back to the internal files directory.
		File tempFile = ImeServiceHolder.getContext().getExternalFilesDir(null);

		if (tempFile == null) {
			CORE_LOG_SDCARD_PATH = Environment.FILES_DIR;
		} else {
			CORE_LOG_SDCARD_PATH = tempFile.getAbsolutePath();
		}

		CORE_LOG_MINIFILE_PATH = ErrorTrace.CORE_LOG_SDCARD_PATH + "activity_mini.txt";
		CORE_LOG_BIGFILE_PATH = ErrorTrace.CORE_LOG_SDCARD_PATH + "activity.txt";
	}

	/*
	 * NDK crash日志存放路径
	 */
	public static final String NATIVE_CRASH_LOG_PATH;
	/*
	 * ANR trace 本地缓存路径
	 */
	public static final String ANR_TRACE_LOCAL_PATH;
	public static final String NATIVE_CRASH_TIME_FILE_PATH;
	/**
	 * Not final, so it can be reassigned later, but the two core log paths below are fixed from
	 * its value at load time.
	 */
	public static String CORE_LOG_SDCARD_PATH;
	public static final String CORE_LOG_MINIFILE_PATH;
	public static final String CORE_LOG_BIGFILE_PATH;

	/**
	 * Switch ids 1 and 2 are distinct bits, so both can be set in one mask.
	 */
	public static final int NATIVE_CRASH_COLLECT_SWITCH = 1;
	public static final int ANR_COLLECT_SWITCH = 2;

	/*
	 * 默认收集NDK Crash信息
	 */
	public static final boolean DEFAULT_COLLECT_NATIVE_CRASH_ON = true;
	/*
	 * 默认收集ANR信息
	 */
	public static final boolean DEFAULT_COLLECT_ANR_ON = true;
	/*
	 * 默认不收集内核日志
	 */
	public static final boolean DEFAULT_COLLECT_CORE_LOG_ON = false;	
}
