/*
 * Lazily caches the total byte size of the device's data partition.
 */
package com.oplus.dmp.sdk.common;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
    private static long sDataDirectorySize;

    public static long getDataDirectorySize() {
        // Zero means not yet measured, so a partition that reports zero bytes is queried again on
        // every call.
        if (0 == sDataDirectorySize) {
            sDataDirectorySize = new StatFs(Environment.getDataDirectory().getAbsolutePath()).getTotalBytes();
        }
        return sDataDirectorySize;
    }
}
