/*
 * Installs itself as the process-wide handler for uncaught exceptions and chains to whichever
 * handler was installed before it. init must run before any crash is handled; it stores the
 * context and the previous handler. On a crash the order is fixed: log, write the trace file, then
 * call the previous handler, so the file exists before that handler runs.
 */
package com.galravex.frame.tools.log;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught exception handler: logs the crash, writes its stack trace to
 * files/crash/crash-<time>.log of the app, then hands it to the handler it replaced.
 */
public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static CrashExceptionHandler instance;

	private Context mContext;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashExceptionHandler() {
	}

	public static synchronized CrashExceptionHandler getInstance() {
		if (instance == null) {
			instance = new CrashExceptionHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logged first, so the trace reaches the log even if writing the file fails.
		MyLog.log(getClass(), ex, "uncaught exception in " + thread.getName());
		saveCrashInfo(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();
		// Timestamp to the second, used only to name the file.
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		try {
			File dir = new File(mContext.getFilesDir(), "crash");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + time + ".log"));
			try {
				out.write(writer.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			MyLog.log(getClass(), e, e.getMessage());
		}
	}
}
