/*
 * A hook the app implements to report the old sync switch state as an int.
 */
package com.heytap.cloudkit.libsync.cloudswitch.compat;

import android.content.Context;

/**
 * Reads the sync switch state kept by the old cloud app, for apps that switched before the SDK.
 */
public interface ICloudOldSwitchCompat {
    int getOldSyncSwitchState(Context context);
}
