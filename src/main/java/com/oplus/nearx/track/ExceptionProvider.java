/*
 * Supplies per-module screen properties and a version, and decides which crashes the module
 * records.
 */
package com.oplus.nearx.track;

import com.oplus.nearx.visulization_assist.ScreenProperties;

public interface ExceptionProvider {
    ScreenProperties getVisualization();
    String getModuleVersion();

    boolean shouldHandle(Thread thread, Throwable throwable);
}
