/*
 * Logs under EnvCheck tags. debug writes only when enabled is set and splits messages of 1024 or
 * more characters into pieces, while error always writes and tags each message with the calling
 * class, method and line.
 */
package com.oplus.omes.orp.envcheck.util;

import android.util.Log;

public class EnvLog {
    private static boolean enabled = false;
    public static void debug(String message){
        if(enabled){
            if(message.length() < 1024) {
                Log.d("EnvCheck", message);
            } else{
                while(message.length() > 1024){
                    String subMsg = message.substring(0, 1024);
                    message = message.replace(subMsg, "");
                    Log.d("EnvCheck", subMsg);
                }
                Log.d("EnvCheck", message);
            }
        }
    }

    public static void error(String message){
        Log.e(
                "EnvCheck_" + getCallerTag(),
                message
        );
    }

    private static String getCallerTag() {
        // frame of the code that called error()
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        if (caller == null) {
            return "EnvCheck";
        }

        return String.format("%s.%s(Line:%d)",
                caller.getClassName().substring(caller.getClassName().lastIndexOf(".") + 1),
                caller.getMethodName(),
                caller.getLineNumber()
        );
    }
}
