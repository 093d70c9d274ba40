// The cloud sync SDK's track table address (TrackUriProvider), missing from the first commit: written from its callers.
package com.calvatro;

import android.content.Context;
import android.net.Uri;

/**
 * Address of the track rows behind CloudAcrossProcDataProvider.
 */
public final class TrackUriProvider {
    private TrackUriProvider() {
    }

    public static Uri getTrackUri() {
        Context context = AppContextHolder.getContext();
        // Without an app context a fixed package name is used, so a URI is always returned.
        String pkg = context == null ? "com.oplus.aimemory" : context.getPackageName();
        // The authority is the package name plus .CloudAcrossProcDataProvider, so each host app
        // reaches its own provider; the path names the track table.
        return Uri.parse("content://" + pkg + ".CloudAcrossProcDataProvider/public/CloudTrackEntity");
    }
}
