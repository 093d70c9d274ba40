// Stand-in for the vendor app-lock service com.oplus.app.OPlusAccessControlManager: no package is encrypted on a plain device.
package com.oplus.app;

public class OPlusAccessControlManager {

    public static final int USER_CURRENT = -2;

    private static final OPlusAccessControlManager INSTANCE = new OPlusAccessControlManager();

    public static OPlusAccessControlManager getInstance() {
        return INSTANCE;
    }

    public boolean isEncryptedPackage(String packageName, int userId) {
        return false;
    }
}
