/*
 * Result of preparing a slice upload: the file, its slice record and an error, all final.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload.bean;

import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

public class CloudSliceFileResult {
    public final CloudIOFile file;
    public final CloudSliceFile cloudSliceFile;
    public final CloudKitError cloudSyncError;

    public CloudSliceFileResult(final CloudIOFile file, final CloudSliceFile cloudSliceFile, final CloudKitError cloudSyncError) {
        this.file = file;
        this.cloudSliceFile = cloudSliceFile;
        this.cloudSyncError = cloudSyncError;
    }

    /**
     * Error-only form: file and cloudSliceFile are null here, so callers must check the error
     * before using either.
     */
    public CloudSliceFileResult(final CloudKitError cloudSyncError) {
        this.file = null;
        this.cloudSliceFile = null;
        this.cloudSyncError = cloudSyncError;
    }

    public CloudKitError getCloudSyncError() {
        return cloudSyncError;
    }
}
