/*
 * Puts the file's user route and server extra values into a request header map under fixed header
 * names. Each value that is empty or null is logged as an error and left out. The public constants
 * name further header keys for other callers.
 */
package com.heytap.cloudkit.libsync.io.net;

import android.text.TextUtils;

import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.CloudKitLog;

import java.util.Map;

public class CloudIOCommHeader {
    private static final String TAG = "CloudIOCommHeader";

    public static final String KEY_SHARE_ID = "CLOUD-KIT-OOS-SHARE";

    public static final String KEY_RULE_ID = "CLOUD-KIT-OOS-RULEID";

    public static final String KEY_MD5 = "CLOUD-KIT-OOS-MD5";

    public static final String KEY_FILE_SIZE = "CLOUD-KIT-OOS-SIZE";

    public static final String KEY_APPLY_ID = "CLOUD-KIT-SPACE-APPLYID";

    private CloudIOCommHeader() {
    }

    /**
     * Changes the caller's map in place. When a value is empty, any entry the map already holds
     * under that header stays as it was.
     */
    public static void setUploadHeaderKey(CloudIOFile cloudIOFile, Map<String, String> map) {
        if(!TextUtils.isEmpty(cloudIOFile.getUserRoute())) {
            map.put("CLOUD-KIT-USER-ROUTE", cloudIOFile.getUserRoute());
        } else {
            CloudKitLog.error(TAG, "getUserRoute: is null");
        }
        if(!TextUtils.isEmpty(cloudIOFile.getServerExtra())) {
            map.put("CLOUD-KIT-TRANSPARENT", cloudIOFile.getServerExtra());
        } else {
            CloudKitLog.error(TAG, "getServerExtra: is null");
        }
    }
}
