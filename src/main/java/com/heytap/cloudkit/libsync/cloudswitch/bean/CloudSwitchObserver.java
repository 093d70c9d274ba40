/*
 * Shared ContentObserver base for the switch observers that only hands the Handler, on which
 * callbacks are delivered, to the framework class.
 */
package com.heytap.cloudkit.libsync.cloudswitch.bean;

import android.database.ContentObserver;
import android.os.Handler;

public abstract class CloudSwitchObserver extends ContentObserver {

    public CloudSwitchObserver(Handler handler) {
        super(handler);
    }
}
