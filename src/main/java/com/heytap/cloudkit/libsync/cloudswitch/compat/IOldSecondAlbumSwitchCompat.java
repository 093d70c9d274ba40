/*
 * Works like the old sync switch hook, but asks about one album switch at a time, named by
 * AlbumSecondSwitchName.
 */
package com.heytap.cloudkit.libsync.cloudswitch.compat;

import android.content.Context;

import com.heytap.cloudkit.libsync.cloudswitch.config.AlbumSecondSwitchName;

/**
 * Reads an album second-level switch kept by the old cloud app.
 */
public interface IOldSecondAlbumSwitchCompat {
    int getOldSwitchState(Context context, AlbumSecondSwitchName albumSecondSwitchName);
}
