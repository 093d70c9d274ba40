// Stand-in for the vendor device-id SDK com.oplus.stdid.sdk.StdIdSdk: a plain device has no vendor ids, so callers fall back to ANDROID_ID.
package com.oplus.stdid.sdk;

import android.content.Context;

import com.oplus.stdid.bean.StdIdInfo;

public class StdIdSdk {

    public static void init(Context context) {
    }

    public static StdIdInfo getStdIds(Context context, int types) {
        return new StdIdInfo();
    }
}
