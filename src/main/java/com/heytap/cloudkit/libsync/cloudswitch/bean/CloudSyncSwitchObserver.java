/*
 * Watches the main sync switch. Both onChange overloads lead to onSyncSwitchChange, which reads
 * the switch named by CloudKitSwitchConfig from the local cache. A failed read is logged with its
 * error message and dropped, and a null cached state is logged as ignored. Otherwise the integer
 * state is turned into a SwitchState and handed to the subclass with a flag that is true when the
 * source is "cloudkit_sdk".
 */
package com.heytap.cloudkit.libsync.cloudswitch.bean;

import android.net.Uri;
import android.os.Handler;

import com.heytap.cloudkit.libsync.cloudswitch.config.CloudKitSwitchConfig;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.CloudSwitchCacheDataSource;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.GetSwitchCacheResult;
import com.heytap.cloudkit.libsync.cloudswitch.log.CloudSwitchLogger;
import com.calvatro.AppContextHolder;

public abstract class CloudSyncSwitchObserver extends CloudSwitchObserver {
    private static final String TAG = "CloudSyncSwitchObserver";

    public CloudSyncSwitchObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        // This overload has no Uri, so null is passed on and only appears in the logs.
        onSyncSwitchChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, final Uri uri) {
        onSyncSwitchChange(selfChange, uri);
    }

    protected void onSyncSwitchChange(final boolean selfChange, final Uri uri) {
        GetSwitchCacheResult result = CloudSwitchCacheDataSource.getSwitch(AppContextHolder.getContext(), CloudKitSwitchConfig.getSyncSwitchName());
        if (!result.isSuccess) {
            CloudSwitchLogger.e(TAG, "onSyncSwitchChange getSwitch fail uri:" + uri + " " + result.errorMsg);
            return;
        }

        CloudSwitchState cloudSwitchState = result.cloudSwitchState;
        if (cloudSwitchState != null) {
            CloudSwitchLogger.i(TAG, "onSyncSwitchChange notify success selfChange:" + selfChange + ", uri:" + uri + ", " + cloudSwitchState);
            // getSwitchState returns null for any code outside 0, 1 and 2, for example 7, and then
            // the subclass callback is never called.
            SwitchState switchState = SwitchState.getSwitchState(cloudSwitchState.switchState);
            if (switchState != null) {
                onSyncSwitchChange(switchState, "cloudkit_sdk".equals(cloudSwitchState.getSource()));
            }
        } else {
            CloudSwitchLogger.i(TAG, "onSyncSwitchChange ignore cloudkit selfChange:" + selfChange + ", uri:" + uri + ", cloudSwitchState is null");
        }
    }

    protected abstract void onSyncSwitchChange(SwitchState switchState, boolean fromCloudKitSdk);
}
