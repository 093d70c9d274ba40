// The cloud sync SDK's device id reader (StdIdProvider), missing from the first commit: written from its callers.
package com.calvatro;

import android.content.Context;

import com.oplus.stdid.bean.StdIdInfo;
import com.oplus.stdid.sdk.StdIdSdk;

/**
 * The vendor standard ids of the device; empty where the device has none.
 */
public final class StdIdProvider {
    private StdIdProvider() {
    }

    /**
     * Only the DUID type is requested.
     */
    public static String getDuid(Context context) {
        // A null context skips the getStdIds call; a null info or a null duid field both give an
        // empty string, so callers never see null.
        StdIdInfo info = context == null ? null : StdIdSdk.getStdIds(context, StdIdInfo.TYPE_DUID);
        return info == null || info.duid == null ? "" : info.duid;
    }

    public static String getGuid(Context context) {
        return "";
    }

    public static String getOuid(Context context) {
        return "";
    }
}
