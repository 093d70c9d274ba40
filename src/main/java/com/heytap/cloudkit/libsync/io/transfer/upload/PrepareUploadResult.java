/*
 * Fixed outcome of PrepareUploadController.doProcess. isSuccess means the upload may go on, and
 * isExist means the server already has the file. In the controller, isExist is true only together
 * with isSuccess, and every success carries NO_ERROR.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

class PrepareUploadResult {
    private final CloudKitError cloudSyncError;
    private final boolean isExist;
    private final boolean isSuccess;

    public PrepareUploadResult(boolean isSuccess, boolean isExist, CloudKitError cloudSyncError) {
        this.isSuccess = isSuccess;
        this.isExist = isExist;
        this.cloudSyncError = cloudSyncError;
    }

    public CloudKitError getCloudSyncError() {
        return this.cloudSyncError;
    }

    public boolean isExist() {
        return this.isExist;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }
}
