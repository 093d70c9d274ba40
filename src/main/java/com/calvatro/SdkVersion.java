/*
 * Holds fixed version constants: getSdkVersionName and getVersion both give 1.4.1, and
 * getSdkVersion gives the code as the text 10401. getUuid returns a fresh random id on each call,
 * 32 hex characters once UUID's dashes are removed.
 */
package com.calvatro;

import android.content.Context;

import java.util.UUID;

/**
 * Version of the account SDK, and the ids its traces use.
 */
public final class SdkVersion {
    private static final String VERSION_NAME = "1.4.1";
    private static final int VERSION_CODE = 10401;
    private static volatile Context appContext;

    private SdkVersion() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static String getSdkVersionName() {
        return VERSION_NAME;
    }

    public static String getVersion() {
        return VERSION_NAME;
    }

    public static String getSdkVersion() {
        return String.valueOf(VERSION_CODE);
    }

    public static String getUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
