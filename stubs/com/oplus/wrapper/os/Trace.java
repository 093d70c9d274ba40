// Stand-in for the vendor system wrapper com.oplus.wrapper.os.Trace: writes Android trace sections.
package com.oplus.wrapper.os;

public class Trace {

    public static void traceBegin(long traceTag, String methodName) {
        android.os.Trace.beginSection(methodName == null ? "" : methodName);
    }

    public static void traceEnd(long traceTag) {
        android.os.Trace.endSection();
    }
}
