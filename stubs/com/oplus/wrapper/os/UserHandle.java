// Stand-in for the vendor system wrapper com.oplus.wrapper.os.UserHandle: the current and system users.
package com.oplus.wrapper.os;

public class UserHandle {

    public static final android.os.UserHandle SYSTEM = android.os.UserHandle.of(0);

    public static int myUserId() {
        return android.os.UserHandle.myUserId();
    }
}
