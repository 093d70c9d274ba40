/*
 * Receives the lines NetRequestLogger lets through, with an android.util.Log priority, instead of
 * Logcat.
 */
package com.calvatro;

/**
 * Where the account network library writes its log lines.
 */
public interface LogProvider {
    void log(int level, String tag, String msg);
}
