/*
 * Formats log lines with a level letter and the calling class, method and line, then queues them
 * with a thread tag and a timestamp for a writer thread. The queue holds up to 1000 entries; when
 * it is full, new entries are dropped with a note in the Android log instead of blocking the
 * caller. The level methods write only while loggingEnabled is set, and several methods accept
 * arguments but log nothing. The writer thread starts only when file logging is configured.
 */
package com.brivolor.android.logging;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.util.buffer.DataBuffer;

import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Wrapper class to log at a particular log level. Each entry is queued
 * together with a thread tag in the format
 * [<thread name> (th id:<thread id>)]
 *
 */
public class Logger {

	/**
	 * Bounded so that a stalled writer cannot make memory grow without limit.
	 */
	static LinkedBlockingQueue queue;

	static Thread writerThread = null;

	static boolean loggingEnabled = false;

	private final static Object lock = new Object();

    /**
     * Kept in a static field because SharedPreferences holds its listeners only weakly; a local
     * would be collected and stop receiving changes.
     */
    private static SharedPreferences.OnSharedPreferenceChangeListener prefListener;
	static {
		// This block runs on the first use of Logger, so GeneralSettings and the application
		// instance must already be usable at that point.
		queue = new LinkedBlockingQueue(1000);

		if (GeneralSettings.isLogToFile()) {
			LogWriter logWriter = new LogWriter();
			writerThread = new Thread(logWriter);
			writerThread.start();
		}

	    SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(BrivolorApplication.getInstance());
        prefListener = new LogPreferenceListener();
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
	}

	public static void debug(String message) {
		if(loggingEnabled)
		enqueue("D\t" + withCaller(message));
	}

	/**
	 * Accepts its arguments and logs nothing, whatever loggingEnabled says.
	 */
	public static void debugObject(String name, Object obj) {
	}

	public static void debugText(String name, String obj) {
	}

	public static void debugPair(String lhs, String o1, Object o2) {
	}

	public static void debugBytes(String prefix, DataBuffer data) {
	}

    /**
     * Logs the message at error level. The cause is not written to the log.
     *
     * @param resCode the message to log
     * @param cause a Throwable object containing the cause
     */
	public static void error(String resCode, Throwable cause) {
        if(loggingEnabled)
    		enqueue("E\t" + withCaller(resCode));
	}

	public static void info(String resCode) {
        if(loggingEnabled)
    		enqueue("I\t" + withCaller(resCode));
	}

	public static void noOpInfo(String resCode) {
      }

	public static void errorMessage(String resCode) {
        if(loggingEnabled)
    		enqueue("E\t" + withCaller(resCode));
	}

	/**
	 * Computed when an entry is queued, so the tag names the logging thread rather than the writer
	 * thread.
	 */
	private static final String threadTag() {
		Thread thisThread = Thread.currentThread();
		StringBuilder sb = new StringBuilder();

		// example [UI thread (th id:1)]
		sb.append("[").append(thisThread.getName()).append(" (th id:")
				.append(thisThread.getId()).append(")] ");

		return sb.toString();
	}

	public static void warn(String resCode) {
	    if(loggingEnabled) {
	        // Only warn takes the lock; the queue itself is thread-safe, so the other levels
	        // enqueue without it.
	        synchronized(lock) {
	            enqueue("W\t" + withCaller(resCode));
	        }
	    }
	}

    public static void verbose(String resCode) {
	    if(loggingEnabled)
    		enqueue("D\t" + withCaller(resCode));
    }

    public static void traceDebug(String resCode) {
        if(loggingEnabled)
            enqueue("D\t" + withCaller(resCode));
    }

	public static void noOpWarn(String resCode) {
	}

	private static void enqueue(String message) {
		String tag = threadTag();
		// offer never blocks: with 1000 entries waiting, the entry is discarded and only the
		// full-queue notice reaches the Android log.
		if(!queue.offer(new LogEntry(tag, message, new Date()))) {
			Log.e("Brivolor", "log queue full");
		}
	}

    /**
     * Bypasses both the queue and the loggingEnabled check and writes straight to the Android
     * error log.
     */
    static void logWithCaller(String message) {
    	StackTraceElement[] stack = Thread.currentThread().getStackTrace();

    	// frame index 4 is the caller of the logger method
		if(stack.length > 4) {
			Log.e("Brivolor", threadTag() + stack[4].getClassName() + "." +
					stack[4].getMethodName() + "(" + stack[4].getLineNumber() + ")" +
					" - " + message);
		} else {
			Log.e("Brivolor", threadTag() + message);
		}
	}

    /**
     * Called directly from each public log method, so frame 4 is the same caller frame
     * logWithCaller uses, giving "Class.method(line) - message". With a shorter stack the bare
     * message is returned.
     */
    private static String withCaller(String resCode) {
    	String message;

    	StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		if(stack.length > 4) {
			message = stack[4].getClassName() + "." +
					stack[4].getMethodName() + "(" + stack[4].getLineNumber() + ")" +
					" - " + resCode;
		} else {
			message = resCode;
		}

		return message;
	}
}
