/*
 * Implements the checker contract with a check that always passes, logging success and returning
 * NO_ERROR without inspecting any condition.
 */
package com.heytap.cloudkit.libsync.metadata.check;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.calvatro.CloudKitLog;

public class CloudMetaDataChecker implements ICloudChecker {

    private static final String TAG = "CloudMetaDataChecker";

    @Override
    public CloudKitError check() {
        CloudKitLog.info(TAG, "check result: all condition satisfied");
        return CloudKitError.NO_ERROR;
    }
}
