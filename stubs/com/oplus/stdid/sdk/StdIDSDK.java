// Stand-in for the vendor device-id SDK's older entry com.oplus.stdid.sdk.StdIDSDK: a plain device has no vendor ids (isSupported is false).
package com.oplus.stdid.sdk;

import android.content.Context;

public final class StdIDSDK {
    private StdIDSDK() {
    }

    public static void init(Context context) {
    }

    public static boolean isSupported() {
        return false;
    }

    public static String getGUID(Context context) {
        return "";
    }

    public static boolean getOUIDStatus(Context context) {
        return false;
    }

    public static String getOUID(Context context) {
        return "";
    }

    public static void clear(Context context) {
    }
}
