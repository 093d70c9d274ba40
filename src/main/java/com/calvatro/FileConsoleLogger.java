/*
 * Routes a tagged message to a LogWriter and to logcat, each gated by its own threshold from the
 * base logger, where -1 turns that sink off.
 */
package com.calvatro;

import android.text.TextUtils;
import android.util.Log;

/**
 * desc    : Logger logcat 回调和文件写入
 */

public class FileConsoleLogger extends AbstractLogger {
    private final LogWriter logWriter;

    public FileConsoleLogger(LogWriter logwriter) {
        logWriter = logwriter;
    }

    /**
     * 写入文件
     */
    private void writeToFile(String tag, String msg, byte level) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        if (logWriter != null) {
            logWriter.write(tag, msg, level, getLogType());
        }
    }

    /**
     * An empty tag or message drops the call. With file level 3 and console level 4, a level-4
     * message goes to both sinks and a level-3 one only to the file; console levels 1 to 5 map to
     * verbose through error, and others print nothing.
     */
    @Override
    public void checkAndLog(String tag, String msg, boolean logToConsole, byte level) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }

        //写入文件时检查
        if ((getFileLogLevel() != -1) && (level >= getFileLogLevel())) {
            writeToFile(tag, msg, level);
        }
        //写入logcat
        if (logToConsole && getConsoleLogLevel() != -1 && level >= getConsoleLogLevel()) {
            switch (level) {
                case 1:
                    Log.v(tag, msg);
                    break;
                case 2:
                    Log.d(tag, msg);
                    break;
                case 3:
                    Log.i(tag, msg);
                    break;
                case 4:
                    Log.w(tag, msg);
                    break;
                case 5:
                    Log.e(tag, msg);
                    break;
                default:
                    break;
            }
        }
    }
}
