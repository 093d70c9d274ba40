/*
 * Process-wide singleton that performs one-time setup: it keeps the application context, builds a
 * StorageHelper, runs StartupHooks, and initialises the AppPlatform helpers only inside one
 * specific package.
 */
package com.calvatro;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public class CloudKitManager2 {
    private static CloudKitManager2 sInstance;
    private Context appContext;
    private StorageHelper storageHelper;
    private volatile boolean initialized = false;

    public static CloudKitManager2 getInstance() {
        if (sInstance == null) {
            synchronized (CloudKitManager2.class) {
                if (sInstance == null) {
                    sInstance = new CloudKitManager2();
                }
            }
        }
        return sInstance;
    }

    private CloudKitManager2() {
    }

    /**
     * The flag is set before any work, so repeat or later calls return at once; if a step below
     * throws, the manager still counts as initialised.
     */
    public synchronized void init(Context context) {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        // An Application is kept as it is; any other context is swapped for its application
        // context. StorageHelper, however, receives the context exactly as the caller passed it.
        if (context instanceof Application) {
            this.appContext = context;
        } else {
            this.appContext = context.getApplicationContext();
        }
        this.storageHelper = new StorageHelper(context);
        StartupHooks.run();
        Context applicationContext = this.appContext;
        if (applicationContext != null && TextUtils.equals(applicationContext.getPackageName(), "com.heytap.appplatform")) {
            AppPlatformHelper.init(this.appContext);
            AppPlatformManager.getInstance().init(this.appContext);
        }
    }
}
