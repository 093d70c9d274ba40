/*
 * Static flags control calls to android.util.Log. Each method logs only when both its level flag
 * and the master enabled flag are true, and it prefixes the message with "MCS-->". Most methods
 * log under the caller's subtag, while debugMessage and error use the fixed tag "mcssdk---".
 */
package com.calvatro;

import android.util.Log;

public class McsLogger {
	private static String tag = "MCS";
	
	/**
	 * By default debug, warn and error are on and verbose and info are off, until setEnabled is
	 * called.
	 */
	private static boolean verboseEnabled = false;
	private static boolean debugEnabled = true;
	private static boolean infoEnabled = false;
	private static boolean warnEnabled = true;
	private static boolean errorEnabled = true;
	private static String separator = "-->";
	private static boolean enabled = true;
	
	public static void verbose(String subtag, String msg) {
		if (verboseEnabled && enabled) {
			Log.v(subtag, tag + separator + msg);
		}
	}
	
	public static void debugMessage(String msg) {
		if (McsLogger.debugEnabled && enabled) {
			Log.d("mcssdk---", "" + tag + separator + msg);
		}
	}
	
	public static void debug(String subtag, String msg) {
		if (McsLogger.debugEnabled && enabled) {
			Log.d(subtag, tag + separator + msg);
		}
	}
	
	public static void info(String subtag, String msg) {
		if (infoEnabled && enabled) {
			Log.i(subtag, tag + separator + msg);
		}
	}
	
	public static void warn(String subtag, String msg) {
		if (warnEnabled && enabled) {
			Log.w(subtag, tag + separator + msg);
		}
	}
	
	public static void error(String msg) {
		if (errorEnabled && enabled) {
			Log.e("mcssdk---", "" + tag + separator + msg);
		}
	}
	
	public static void errorWithTag(String subtag, String msg) {
		if (errorEnabled && enabled) {
			Log.e(subtag, tag + separator + msg);
		}
	}
	
	/**
	 * Sets all six flags to the argument. So setEnabled(true) also turns on verbose and info, and
	 * this method cannot bring back the original defaults.
	 */
	public static void setEnabled(boolean isEnabled) {
		enabled = isEnabled;
		boolean errorState = false;
		verboseEnabled = isEnabled;
		debugEnabled = isEnabled;
		infoEnabled = isEnabled;
		warnEnabled = isEnabled;
		if (isEnabled) {
			errorState = true;
		}
		errorEnabled = errorState;
	}
}
