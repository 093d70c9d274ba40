/*
 * Classifies the current process's user as owner, demo or other, deriving the user id from the
 * uid.
 */
package com.calvatro;

import android.content.Context;
import android.os.UserManager;

public class UserTypeUtils {
    public static int getUserId() {
        // Integer division, so uid 1010123 gives user 10 and uid 10123 gives 0.
        return android.os.Process.myUid() / 100000;
    }

    public static boolean isOwnerUser() {
        return getUserId() == 0;
    }

    public static boolean isDemoUser(Context context) {
        UserManager userManager = (UserManager) context.getSystemService("user");
        return (userManager == null || !DeviceFeatures.supportsDemoUser()) ? false : userManager.isDemoUser();
    }

    // "P" for the owner user, "D" for a demo user, "S" for any other user
    public static String getUserTypeCode(Context context) {
        String code = "S";
        // Owner is checked first, so an owner is never tested for demo.
        if (isOwnerUser()) {
            code = "P";
        } else if (isDemoUser(context)) {
            code = "D";
        }

        return code;
    }
}
