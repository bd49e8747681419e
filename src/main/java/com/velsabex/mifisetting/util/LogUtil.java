package com.velsabex.mifisetting.util;

import android.util.Log;

import com.velsabex.mifisetting.common.AppConstant;
import com.velsabex.mifisetting.log.LogService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 */
public class LogUtil {

	private static final String TAG = "LogUtil";
	private final static String prefix = "Signalinks->>";

	public static String makeLogTag(Class<?> c) {
		return "Signalinks" + c.getSimpleName();
	}

	public static void d(String tag, String msg) {
		msg = prefix + msg;
		Log.d(tag, msg);
	}

	public static void logD(String tag, String msg) {
		StringBuffer logBuf = new StringBuffer();
		logBuf.append("[D]");
		logBuf.append("-");
		logBuf.append(new java.util.Date());
		logBuf.append("-");
		logBuf.append(tag);
		logBuf.append("-->");
		logBuf.append(msg);
		Log.d(tag, logBuf.toString());
		logCache.append(logBuf.toString()).append("\n");
		if (logCache.length() >= bufferSize) {
			commitAsFile();
		}
	}

	public static void w(String tag, String msg) {
		msg = prefix + msg;
		Log.w(tag, msg);
	}

	public static void logW(String tag, String msg) {
		StringBuffer logBuf = new StringBuffer();
		logBuf.append("[W]");
		logBuf.append("-");
		logBuf.append(new java.util.Date());
		logBuf.append("-");
		logBuf.append(tag);
		logBuf.append("-->");
		logBuf.append(msg);
		Log.w(tag, logBuf.toString());
		logCache.append(logBuf.toString()).append("\n");
		if (logCache.length() >= bufferSize) {
			commitAsFile();
		}
	}

	public static void e(String tag, String msg) {

		StringBuffer errorStr = new StringBuffer();
		errorStr.append(prefix);
		errorStr.append(",");
		errorStr.append(msg);
		Log.e(tag, errorStr.toString());

	}

	public static void logE(String tag, String msg) {
		LogUtil.e(tag, msg, null);
	}

	/**
	 * Full-format error log; t may be null, in which case no "-E=" suffix is added.
	 */
	public static void e(String tag, String msg, Throwable t) {
		StringBuffer logBuf = new StringBuffer();
		logBuf.append("[E]");
		logBuf.append("-");
		logBuf.append(new java.util.Date());
		logBuf.append("-");
		logBuf.append(tag);
		logBuf.append("-->");
		logBuf.append(msg);
		if (t != null) {
			logBuf.append("-E=");
			logBuf.append(t);
		}
		Log.e(tag, logBuf.toString(), t);
		logCache.append(logBuf.toString()).append("\n");
		if (logCache.length() >= bufferSize) {
			commitAsFile();
		}
	}

	public static void i(String tag, String msg) {
		msg = prefix + msg;
		Log.i(tag, msg);
	}

	public static void logI(String tag, String msg) {
		StringBuffer logBuf = new StringBuffer();
		logBuf.append("[I]");
		logBuf.append("-");
		logBuf.append(new java.util.Date());
		logBuf.append("-");
		logBuf.append(tag);
		logBuf.append("-->");
		logBuf.append(msg);
		Log.i(tag, logBuf.toString());
		logCache.append(logBuf.toString()).append("\n");
		if (logCache.length() >= bufferSize) {
			commitAsFile();
		}
	}

	// *****************************save log as file*********************

	private static File logDirPath = new File(AppConstant.LOG_DIR);// storage directory for the log
	/**
	 * With a threshold of zero, every logD, logW, logE and logI call flushes the cache to a file
	 * immediately.
	 */
	private static final int bufferSize = 0;// Larger than this value, save log to a file
	private static StringBuffer logCache = new StringBuffer();// Log cache

	/**
	 * save log to the file
	 */
	public static void commitAsFile() {
		// An empty cache writes nothing, so a repeated call costs only this check.
		if (logCache.length() == 0) {
			return;
		}
		if (LogService.hasSdCard()) {
			// When no SD card is present or free space is 20 or less, the cache is kept and keeps
			// growing until a later commit succeeds.
			if (LogService.getSDFreeSize() > 20) {// In the context of sufficient storage space
				if (!logDirPath.exists()) {
					logDirPath.mkdirs();
				}
				SimpleDateFormat LOG_FILE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
				// One file per calendar day, e.g. a commit on 2-digit month and day values yields
				// velsabex_smart_glasses_log_yyyy-MM-dd.traces.txt, which already ends in ".txt".
				String fileName = "velsabex_smart_glasses_log_" + LOG_FILE_FORMAT.format(new Date()) + "." + "traces.txt";
				try {
					save(fileName, logCache.toString());
				} catch (Throwable e) {
					// Logged to logcat only: logging through e(tag, msg, t) would append to the cache
					// and commit again, failing the same way.
					Log.e(TAG, "Save file error.", e);
					e.printStackTrace();
				}
				// The cache is cleared even if save threw, so content from a failed write is
				// dropped rather than retried.
				logCache.delete(0, logCache.length());// Empty buffer

			}
		}
	}

	/**
	 * Appends the content to the file in the log directory, adding ".txt" if missing.
	 * 
	 * @param fileName
	 * @param content
	 * @throws Throwable
	 */
	private static void save(String fileName, String content) throws Throwable {
		String txt = ".txt";
		if (!fileName.endsWith(txt)) {
			fileName += txt;
		}

		FileOutputStream fos = null;
		try {
			File file = new File(logDirPath, fileName);
			// Append mode, so several commits on the same day accumulate in one file.
			fos = new FileOutputStream(file, true);
			// getBytes uses the platform default charset.
			fos.write(content.getBytes());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// A failure on close is swallowed so it does not replace an exception from the
					// write.
					fos = null;
				}
			}
		}
	}
}
