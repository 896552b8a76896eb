/*
 * Writes tagged log lines prefixed with the calling file, line, thread and method. The single
 * instance comes from getLoge; each level method builds the caller text with getFunctionName and
 * hands the message to android.util.Log. Because logFlag is a false constant, every method skips
 * its body and nothing is written.
 */
package com.velnemex.all.wannoo;

import android.util.Log;

public class Loge {

	private static final boolean logFlag = false;// false is release
	public static final String tag = "[wannoo]";
	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
	private static Loge loge = new Loge();

	private Loge() {
	}

	public static Loge getLoge() {
		return loge;
	}

	public void v(Object msg) {
		if (logFlag) {
			String methodStack = getFunctionName();
			// The tag appears both as the Log tag and at the start of the message.
			String log = tag + methodStack + msg;
			Log.v(tag, log);
		}
	}

	public void i(Object msg) {
		if (logFlag) {
			String methodStack = getFunctionName();
			String log = tag + methodStack + msg;
			Log.i(tag, log);
		}
	}

	public void w(Object msg) {
		if (logFlag) {
			String methodStack = getFunctionName();
			String log = tag + methodStack + msg;
			Log.w(tag, log);
		}
	}

	public void d(Object msg) {
		if (logFlag) {
			String methodStack = getFunctionName();
			String log = tag + methodStack + msg;
			Log.d(tag, log);
		}
	}

	public void e(Object error) {
		if (logFlag) {
			String methodStack = getFunctionName();
			String log = tag + methodStack + error;
			Log.e(tag, log);
		}
	}

	public void er(Exception exception) {
		if (logFlag) {
			String methodStack = getFunctionName();
			String log = tag + methodStack + exception.getMessage();
			Log.e(tag, log);
            // Also prints the full stack trace to standard error.
            exception.printStackTrace();
		}
	}

	public void er(String errorMsg, Throwable th) {
		if (logFlag) {
			String methodStack = getFunctionName();
			String log = tag + methodStack + errorMsg;
			Log.e(tag, log, th);
		}
	}

	private String getFunctionName() {

		// The loop skips native, Thread and Loge frames, so the first frame left belongs to the
		// code that called the logging method.
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		if (sts == null) {
			return "";
		}
		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) {
				continue;
			}
			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}
			if (st.getClassName().equals(getClass().getName())) {
				continue;
			}
			return "\t\t[ " + st.getFileName() + " " + st.getLineNumber() + " :" + Thread.currentThread().getName() + ": " + st.getMethodName() + " ] ";
		}
		// Reached only when every frame was skipped.
		return "";

	}
}
