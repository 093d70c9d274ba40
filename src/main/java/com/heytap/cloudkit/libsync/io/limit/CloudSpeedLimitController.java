/*
 * Holds two speed limits in one process-wide singleton: a server config that IO responses replace,
 * and an app limit with its own flag. Every accessor locks the same instance, so the flag and the
 * percent are always read and written together. getCurrentLimitPercent settles which limit
 * applies. For example, with a server speedRate of 0.3 and an app limit of 0.6 it returns 0.6, and
 * after cancelAppSpeedLimiter it returns 0.3.
 */
package com.heytap.cloudkit.libsync.io.limit;

import com.heytap.cloudkit.libsync.io.net.CloudIOLimitResult;

/**
 * Keeps the transfer speed limits: the one the server sends with IO responses and the one the app
 * sets. The app's limit wins while it is set. (The stock OkHttp client has no speed dispatcher to
 * hand them to; CloudTapHttpSpeedCompat needs the vendor's fork.)
 */
public class CloudSpeedLimitController {
    private static final CloudSpeedLimitController INSTANCE = new CloudSpeedLimitController();

    private CloudIOLimitResult serverLimitConfig;
    private double appLimitPercent;
    private boolean appLimitSet;

    private CloudSpeedLimitController() {
    }

    public static CloudSpeedLimitController getInstance() {
        return INSTANCE;
    }

    public synchronized void setServerLimitConfig(CloudIOLimitResult limitSpeedMin) {
        this.serverLimitConfig = limitSpeedMin;
    }

    public synchronized CloudIOLimitResult getServerLimitConfig() {
        return serverLimitConfig;
    }

    public synchronized void setAppSpeedLimiter(double limitPercent) {
        this.appLimitPercent = limitPercent;
        // Setting the flag separately means an app limit of 0 still counts as set and overrides
        // the server's rate.
        this.appLimitSet = true;
    }

    public synchronized void cancelAppSpeedLimiter() {
        this.appLimitSet = false;
        this.appLimitPercent = 0;
    }

    public synchronized double getAppLimitPercent() {
        return appLimitPercent;
    }

    public synchronized boolean isAppLimitSet() {
        return appLimitSet;
    }

    /** The limit in force: the app's while set, else the server's speed rate (0: none). */
    public synchronized double getCurrentLimitPercent() {
        if (appLimitSet) {
            return appLimitPercent;
        }
        return serverLimitConfig != null ? serverLimitConfig.speedRate : 0;
    }
}
