/*
 * Turns content-change callbacks into updates for one album second-level switch. Both onChange
 * overloads lead to onSwitchChange, which reads that switch from the local cache by its second
 * switch name. A failed read is logged and dropped, and a null state is logged as ignored, so the
 * abstract callback only receives a non-null state. With that state it also gets a flag that is
 * true when the state's source is "cloudkit_sdk".
 */
package com.heytap.cloudkit.libsync.cloudswitch.bean;

import android.net.Uri;
import android.os.Handler;

import com.heytap.cloudkit.libsync.cloudswitch.config.AlbumSecondSwitchName;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.CloudSwitchCacheDataSource;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.GetSwitchCacheResult;
import com.heytap.cloudkit.libsync.cloudswitch.log.CloudSwitchLogger;
import com.calvatro.AppContextHolder;

public abstract class CloudAlbumSecondSwitchObserver extends CloudSwitchObserver {
    private static final String TAG = "CloudAlbumSecondSwitchObserver";

    /**
     * Chooses which second switch the cache lookup reads; only the two-argument constructor sets
     * it.
     */
    private final AlbumSecondSwitchName albumSecondSwitchName;

    /**
     * Always throws after calling super, so every usable instance has to come from the constructor
     * that takes an AlbumSecondSwitchName.
     */
    public CloudAlbumSecondSwitchObserver(Handler handler) {
        super(handler);
        throw new IllegalArgumentException("must set AlbumSecondSwitchName");
    }

    public CloudAlbumSecondSwitchObserver(Handler handler, AlbumSecondSwitchName albumSecondSwitchName) {
        super(handler);
        this.albumSecondSwitchName = albumSecondSwitchName;
    }

    @Override
    public void onChange(boolean selfChange) {
        // This overload receives no Uri, so null is passed on and only shows up in the log text.
        onSwitchChange(selfChange, null);
    }

    @Override
    public void onChange(final boolean selfChange, final Uri uri) {
        onSwitchChange(selfChange, uri);
    }

    protected void onSwitchChange(final boolean selfChange, final Uri uri) {
        GetSwitchCacheResult result = CloudSwitchCacheDataSource.getSwitch(AppContextHolder.getContext(), albumSecondSwitchName.secondSwitchName);
        if (!result.isSuccess) {
            CloudSwitchLogger.e(TAG, "onSwitchChange getSwitch fail " + result.errorMsg);
            return;
        }

        CloudSwitchState cloudSwitchState = result.cloudSwitchState;
        if (cloudSwitchState != null) {
            CloudSwitchLogger.i(TAG, "onSwitchChange success selfChange:" + selfChange + ", uri:" + uri + ",albumSecondSwitchName:" + albumSecondSwitchName + "," + cloudSwitchState);
            // The flag lets the subclass tell states whose source equals "cloudkit_sdk" from
            // states written by any other source.
            onSwitchChange(cloudSwitchState, "cloudkit_sdk".equals(cloudSwitchState.getSource()));
        } else {
            CloudSwitchLogger.i(TAG, "onSwitchChange ignore cloudkit selfChange:" + selfChange + " this:" + this + ", uri:" + uri + ",albumSecondSwitchName:" + albumSecondSwitchName + "," + cloudSwitchState);
        }
    }

    protected abstract void onSwitchChange(CloudKitSwitch cloudSwitchState, boolean fromCloudKitSdk);

    @Override
    public String toString() {
        return "CloudAlbumSecondSwitchObserver{albumSecondSwitchName=" + albumSecondSwitchName + " " + this.hashCode() + "}";
    }
}
