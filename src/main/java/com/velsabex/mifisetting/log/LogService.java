/*
 * Android service that keeps one log file per day under the log directory. onCreate publishes the
 * instance and calls initLogFile, which checks free space, creates the day's file, prunes old
 * files and starts MyLogcat on a worker thread. MyLogcat sends batches of lines to mLogHandler,
 * which rolls over to a new file when the date changes. Each line is then appended through a
 * single-thread executor. Pruning reads the date back out of each file name with the same
 * yyyy-MM-dd format and deletes files older than LOG_SAVE_DAYS.
 */
package com.velsabex.mifisetting.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.velsabex.mifisetting.common.AppConstant;
import com.velsabex.mifisetting.util.LogUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LogService extends Service {

	/**
	 * Used both to name files and to parse their dates back, so a new pattern would stop pruning
	 * of files named with the old one.
	 */
	public static final SimpleDateFormat LOG_FILE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	private static LogService service;
	private Context mContext;
	/**
	 * Only starts MyLogcat; file writes go through saveExecutor so they run one at a time in queue
	 * order.
	 */
	private static final Executor executor = Executors.newCachedThreadPool();
	private static final Executor saveExecutor = Executors.newSingleThreadExecutor();
	// LOG文件路径
	private final File logDirPath = new File(AppConstant.LOG_DIR);
	// Crash文件路径
	private final File crashDirPath = new File(AppConstant.CRASH_LOG_DIR);
	// 缓存文件路径
	private final File tempDirPath = new File(AppConstant.CACHE_DIR);
	/**
	 * The current day's file; it stays null while free space or the SD card blocks initLogFile,
	 * and the handler then writes nothing.
	 */
	private File file = null;
	private MyLogcat mLogcat;
	private static final String TAG = LogService.class.getSimpleName();
	private static final int LOG_SAVE_DAYS = 3;

	public static boolean isready() {
		return service != null;
	}

	public static LogService instance() {
		// Before onCreate has run, this returns a plain new object whose onCreate never ran, so
		// its file is null.
		return service == null ? new LogService() : service;
	}

	/**
	 * 判断是否SD卡
	 * 
	 * @return
	 */
	public static boolean hasSdCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 将long类型的数据转换为字符串形式的数据单位， >1024 , KB >1024 , MB >1024 ,GB
	 * 
	 * @param lSize
	 * @return 字符形式的大小
	 */
	public static String formatSize(float lSize) {
		long KB = 1024;
		long MB = 1024 * 1024;
		long GB = 1024 * 1024 * 1024;

		final String strFormat;
		if (lSize < KB) {
			// Example: 1536 is 1.5 KB and "%.0f" rounds it to "2 KB"; below 1024 the value is cut
			// to an int.
			strFormat = String.format("%d B", (int) lSize);
		} else if (lSize < MB) {
			final float size = lSize / KB;
			strFormat = String.format("%.0f KB", size);
		} else if (lSize < GB) {
			final float size = lSize / MB;
			strFormat = String.format("%.0f MB", size);
		} else {
			final float size = lSize / GB;
			strFormat = String.format("%.0f GB", size);
		}
		return strFormat;
	}

	public static long getSDFreeSize() {

		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long freeBlocks = sf.getAvailableBlocks();
		// Bytes are turned into whole megabytes by integer division, so the 20 MB checks in
		// initLogFile compare truncated values.
		long freeSD = (freeBlocks * blockSize) / 1024 / 1024;
		LogUtil.w(TAG, "SDcard free size= " + freeSD + "MB");
		return freeSD;
	}

	@Override
	public IBinder onBind(Intent intent) {

		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		mContext = this;
		service = this;

		initLogFile();
	}

	/* 
	 * 初始化log文件
	 */
	private void initLogFile() {
		try {

			// When space is 20 MB or less, old logs are pruned first and the space is checked
			// again; if it is still too small, nothing is created.
			if (LogService.getSDFreeSize() <= 20) {
				LogUtil.e(TAG + "initLogFile", "Try delete expired log,because free space small.");
				deleteExpiredLog();
			}

			if (hasSdCard() && LogService.getSDFreeSize() > 20) {

				if (!logDirPath.exists()) {
					logDirPath.mkdirs();
				}
				if (!tempDirPath.exists()) {
					tempDirPath.mkdirs();
				}
				
				LogUtil.d(TAG, "start log service. sdcard is ready");
				// The name must keep the "velsabex_smart_glasses_log_" prefix, a yyyy-MM-dd date
				// and the first dot right after it, or getFileNameWithoutExtension and
				// canDeleteSDLog cannot recover the date.
				String fileName = logDirPath + File.separator + "velsabex_smart_glasses_log_" + LOG_FILE_FORMAT.format(new Date()) + ".traces.txt";

				file = new File(fileName);

				LogUtil.d("MM-" + TAG + "-->filepath", "path==" + file.getAbsolutePath());
				// If today's file already exists this does nothing, and later writes append to it.
				file.createNewFile();
				deleteExpiredLog();

				// 开始抓取logcat; on a new day (from mLogHandler) it is already running
				if (mLogcat == null) {
					// MyLogcat receives mLogHandler, so its batches arrive in handleMessage below.
					executor.execute(new Runnable() {
						@Override
						public void run() {
							mLogcat = new MyLogcat(mContext, mLogHandler);
							mLogcat.start();
						}
					});
				}
			} else {
				LogUtil.e(TAG + "-->noSDCard", "can not start log service. because sdcard is not ready");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A Handler built with no Looper uses the looper of the thread that constructs the service.
	 */
	private Handler mLogHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 获取log
			case AppConstant.CAT_WHAT:
				final List<String> logBuf = (List<String>) msg.obj;
				// After midnight the day's new file is started and expired logs are pruned.
				if (file != null && !file.getName().contains(LOG_FILE_FORMAT.format(new Date()))) {
					initLogFile();
				}
				// Once clearLog has deleted the current file, every batch is dropped until the
				// next day's file is made.
				if (file != null && file.exists()) {
					cat(logBuf);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 单次记录日志
	 * 
	 * @param s
	 *            信息
	 */
	private void cat(String s) {
		save(s);
	}

	/**
	 * 单次记录批量日志信息
	 * 
	 * @param s
	 *            多条日志信息
	 */
	private void cat(List<String> s) {
		for (String str : s) {
			cat(str);
		}
	}

	/**
	 * 保存到文件日志
	 * 
	 * 
	 * @param s
	 *            信息
	 * @return
	 */
	private synchronized File save(final String s) {
		// Each line is written on its own task, and the one save thread runs them in the order they
		// were submitted.
		saveExecutor.execute(new Runnable() {

			@Override
			public void run() {
				BufferedWriter outRecord = null;
				try {
					// The file is opened in append mode for each line and closed in finally.
					outRecord = new BufferedWriter(new FileWriter(file, true), 1024);
					outRecord.write(s);
					outRecord.newLine();

				} catch (final IOException e) {
					Log.e("alogcat", "error saving log", e);
				} finally {
					try {
						if (outRecord != null) {
							outRecord.close();
						}
					} catch (final IOException e) {
						Log.e("alogcat", "error closing log", e);
					}
				}
			}
		});

		return file;

	}

	@Override
	public void onDestroy() {

		if (mLogcat != null) {
			mLogcat.stop();
		}
		super.onDestroy();
	}

	/*
	 * 清除日志
	 */
	public void clearLog(int type) {
		// Type 1 clears the crash directory; any other value clears the log directory, today's
		// open file included.
		if (type == 1) {
			// 获取文件路径
			if (crashDirPath != null) {
				// 获取路径下文件列表
				File[] listFiles = crashDirPath.listFiles();
				LogUtil.d(TAG, "clearLog files");
				// 遍历删除
				if (listFiles != null) {
					for (File file : listFiles) {
						try {
							file.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			// 获取文件路径
			if (logDirPath != null) {
				// 获取路径下文件列表
				File[] listFiles = logDirPath.listFiles();
				LogUtil.d(TAG, "clearLog files");
				// 遍历删除
				if (listFiles != null) {
					for (File file : listFiles) {
						try {
							file.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * 删除过期的日志文件
	 */
	private void deleteExpiredLog() {

		if (logDirPath != null) {
			// listFiles returns null when the directory is missing or cannot be read.
			File[] listFiles = logDirPath.listFiles();
			if (listFiles == null) {
				LogUtil.e(TAG + "deleteExpiredLog", "List file is null.");
				return;
			} else {
				for (File file : listFiles) {
					String fileName = file.getName();
					String createDateInfo = getFileNameWithoutExtension(fileName);
					if (canDeleteSDLog(createDateInfo)) {
						file.delete();
						Log.d(TAG, "delete expired log success,the log path is:" + file.getAbsolutePath());
					}
				}
			}
		}
	}

	/**
	 * 得到文件名中的日期信息
	 * 
	 * @param fileName
	 *            文件名
	 * @return 日期字符串
	 */
	private String getFileNameWithoutExtension(String fileName) {
		// For "velsabex_smart_glasses_log_2020-01-05.traces.txt" this returns "2020-01-05".
		return fileName.substring(fileName.indexOf("velsabex_smart_glasses_log_") + "velsabex_smart_glasses_log_".length(), fileName.indexOf("."));
	}

	/**
	 * 判断是否有过期的日志
	 * 
	 * @param createDateStr
	 *            创建日期
	 * @return true 删除 false 不删除
	 */
	public boolean canDeleteSDLog(String createDateStr) {
		Calendar calendar = Calendar.getInstance();
		// Example: at 2020-01-06 14:00 the expiry is 2020-01-03 14:00. A file dated 2020-01-03
		// parses to midnight, which is before that, so it is deleted. Files dated 2020-01-04 and
		// later are kept.
		calendar.add(Calendar.DAY_OF_MONTH, -LOG_SAVE_DAYS);
		Date expiry = calendar.getTime();

		boolean canDelete = false;
		Date createDate;
		try {
			createDate = LOG_FILE_FORMAT.parse(createDateStr);
			canDelete = createDate.before(expiry);
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return canDelete;
	}

}
