/*
 * Holds the outcome of a thumbnail download: the error status and, when present, the file's MD5
 * and a stream of its content.
 */
package com.heytap.cloudkit.libsync.ext;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

import java.io.InputStream;

public class DownloadThumbResult {
    public CloudKitError cloudKitError;
    public String fileMd5;
    public InputStream inputStream;

    /**
     * This form carries only the error and leaves the MD5 and the stream null.
     */
    public DownloadThumbResult(CloudKitError cloudKitError) {
        this(cloudKitError , null , null);
    }

    public DownloadThumbResult(CloudKitError cloudKitError, String fileMd5, InputStream inputStream) {
        this.cloudKitError = cloudKitError;
        this.fileMd5 = fileMd5;
        this.inputStream = inputStream;
    }
}
