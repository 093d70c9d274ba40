/*
 * Logging entry points that discard every argument and do nothing; getLevel returns -1 for any
 * tag, including null.
 */
package com.calvatro;

public final class NoOpLogger {
    public static void log(String message) {
    }

    public static int getLevel(String logLevelTag) {
        return -1;
    }

    public static void logPair(String logLevelTag, Object packageName, Object className) {
    }

    public static void logTriple(String logLevelTag, Object packageName, Object className, Object duration) {
    }

    public static void flush() {
    }

    public static void logCode(String message, int code) {
    }
}
