/*
 * Provides one shared instance, reached through getLoge(), with log methods named by severity,
 * plus a helper that finds the caller's source position.
 */
package com.velnemex.utils;

public class Loge {

	private static Loge loge = new Loge();
	private Loge() {
	}

	private static final int logLevel = 2;
	private static final boolean logFlag = false;
	public static final String tag = "[wsmpay]";

	public static Loge getLoge() {
		return loge;
	}

	/**
	 * Walks the current stack and returns the first frame that is not native, not in Thread and
	 * not in this class. That frame is formatted with its file, line, thread name and method. The
	 * method returns null when no such frame exists.
	 */
	private String getFunctionName() {// 获取当前运行函数名称
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		if (sts == null) {
			return null;
		}

		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) {
				continue;
			}
			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}
			if (st.getClassName().equals(this.getClass().getName())) {
				continue;
			}
			return "\t\t[ " + st.getFileName() + " " + st.getLineNumber()
					+ " :" + Thread.currentThread().getName() + ": "
					+ st.getMethodName() + " ]";
		}

		return null;
	}

	public void v(Object msg) {// 最底级信息，主要是定位代码问题
	}

	public void d(Object msg) {
	}

	public void i(Object msg) {
	}

	public void w(Object msg) {
	}

	public void e(Object msg) {
	}

	public void er(String msg, Throwable t) {
	}
	
	public void er(Exception e) {
	}
}
