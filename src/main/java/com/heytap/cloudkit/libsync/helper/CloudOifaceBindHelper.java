/*
 * Decides from a transfer file's limit type whether the file is bound, and logs the answer.
 */
package com.heytap.cloudkit.libsync.helper;

import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

public class CloudOifaceBindHelper {
    private static final String TAG = "CloudOifaceBindHelper";


    public static boolean isOifaceBind(CloudIOFile iFile) {
        boolean oifaceBind;
        // A null file counts as bound, the same answer as limit type 0.
        if (iFile == null) {
            return true;
        }

        // 仅默认限制类型(0)时绑定
        oifaceBind = iFile.getLimitType() == 0;
        CloudIOLogger.d(TAG, "isOifaceBind : " + oifaceBind);
        return oifaceBind;
    }
}
