/*
 * Request body for the prepare-upload call, built only by PrepareUploadController.prepare with all
 * fields fixed at construction. @Keep stops code shrinkers from renaming or removing it, so its
 * field names stay as written.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import androidx.annotation.Keep;

@Keep
public class PrepareUploadRequest {
    public final String requestId;
    public final String applyId;
    public final String fileMd5;
    public final String shareParam;
    public final long fileSize;
    public final String ctxExtension;
    /**
     * The controller sets this only when the file's ignoreSpaceLogic is 2.
     */
    public final boolean isFreeSpace;

    /**
     * Constructor order puts fileSize before shareParam, unlike the field order.
     */
    public PrepareUploadRequest(String requestId, String applyId, String fileMd5, long fileSize, String shareParam, String ctxExtension, boolean isFreeSpace) {
        this.requestId = requestId;
        this.applyId = applyId;
        this.fileMd5 = fileMd5;
        this.fileSize = fileSize;
        this.shareParam = shareParam;
        this.ctxExtension = ctxExtension;
        this.isFreeSpace = isFreeSpace;
    }
}
