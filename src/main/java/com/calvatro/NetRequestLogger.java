/*
 * Keeps a minimum CloudLogLevel and an optional LogProvider, both set by init. debug and error
 * pass through write, which drops lines below that level. The rest go to the provider, or to
 * Logcat when none is set.
 */
package com.calvatro;

import android.content.Context;
import android.util.Log;

import com.platform.account.net.log.CloudLogLevel;

/**
 * Log of the account network library, at the level its AppConfig sets.
 */
public final class NetRequestLogger {
    private static volatile CloudLogLevel level = CloudLogLevel.LEVEL_NONE;
    private static volatile LogProvider provider;

    private NetRequestLogger() {
    }

    public static void init(Context context, CloudLogLevel logLevel, LogProvider logProvider) {
        level = logLevel == null ? CloudLogLevel.LEVEL_NONE : logLevel;
        provider = logProvider;
    }

    public static void debug(String tag, String msg) {
        write(CloudLogLevel.LEVEL_DEBUG, Log.DEBUG, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(CloudLogLevel.LEVEL_ERROR, Log.ERROR, tag, msg);
    }

    private static void write(CloudLogLevel lineLevel, int priority, String tag, String msg) {
        if (lineLevel.logLevel < level.logLevel) {
            return;
        }
        // Read once so a concurrent init cannot swap the provider between the null check and the
        // call.
        LogProvider p = provider;
        if (p != null) {
            p.log(priority, tag, msg);
        } else {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }
}
