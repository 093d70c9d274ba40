// Stand-in for the vendor floating-window manager com.oplus.zoomwindow.OplusZoomWindowManager: a plain device has no zoom window.
package com.oplus.zoomwindow;

import android.content.Intent;
import android.os.Bundle;

public class OplusZoomWindowManager {

    private static final OplusZoomWindowManager INSTANCE = new OplusZoomWindowManager();

    public static OplusZoomWindowManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupportZoomMode(String packageName, int userId, String callingPackage, Bundle extra) {
        return false;
    }

    /** Not available here: callers fall back to a plain activity start. */
    public int startZoomWindow(Intent intent, Bundle options, int userId, String callingPackage) {
        throw new UnsupportedOperationException("zoom window not supported");
    }
}
