/*
 * Loads two boolean switches from the host app's manifest meta-data into public static fields that
 * other code reads directly. prepare must run before the flags mean anything; before it, and after
 * a failed lookup, both are false.
 */
package com.calvatro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Account SDK switches the host app sets in its manifest meta-data: "account.oversea_op.enabled"
 * (oversea OP accounts supported) and "account.force_op_account" (always use the OP account agent).
 */
public final class ConfigFlags {
    public static boolean enabled = false;
    public static boolean forceOpAccount = false;

    private ConfigFlags() {
    }

    public static void prepare(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // When the app has no meta-data bundle, both flags keep whatever values they already
            // hold.
            if (meta != null) {
                enabled = meta.getBoolean("account.oversea_op.enabled", false);
                forceOpAccount = meta.getBoolean("account.force_op_account", false);
            }
        } catch (Exception e) {
            enabled = false;
            forceOpAccount = false;
        }
    }
}
