/*
 * Pairs an md5 string with an error for callers computing a file digest.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload.bean;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

public class GetFileMd5Result {
    public String md5;
    public CloudKitError cloudKitError;

    public GetFileMd5Result(final String md5, CloudKitError cloudSyncError) {
        this.md5 = md5;
        this.cloudKitError = cloudSyncError;
    }

    /**
     * Error results carry an empty md5 rather than null, so callers test the error, not the md5.
     */
    public static GetFileMd5Result getErrorResult(CloudKitError cloudSyncError) {
        return new GetFileMd5Result("", cloudSyncError);
    }
}
