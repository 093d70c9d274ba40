// Stand-in for the vendor OS build info com.oplus.os.OplusBuild: a plain device reports no vendor OS version.
package com.oplus.os;

public class OplusBuild {

    public static int getOplusOSVERSION() {
        return 0;
    }

    public static class VERSION {
        public static final int SDK_VERSION = 0;
        public static final int SDK_SUB_VERSION = 0;
    }
}
