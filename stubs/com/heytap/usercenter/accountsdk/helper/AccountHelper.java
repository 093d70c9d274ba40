// Stand-in for the vendor account SDK's AccountHelper: the device's account app is not installed here.
package com.heytap.usercenter.accountsdk.helper;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public final class AccountHelper {
    private AccountHelper() {
    }

    public static Intent getUserCenterIntent(Context context) {
        return new Intent(Settings.ACTION_SYNC_SETTINGS);
    }

    public static int getUserCenterVersionCode(Context context) {
        return 0;
    }

    public static boolean isNewAccountPackage(Context context) {
        return false;
    }

    public static boolean isOPSAccountPackage(Context context) {
        return false;
    }
}
