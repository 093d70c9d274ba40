/*
 * Reports whether Android system tracing is currently enabled.
 */
package com.calvatro;

import android.os.Trace;

final class TraceUtils {

    public static boolean isTraceEnabled() {
        return Trace.isEnabled();
    }

}
