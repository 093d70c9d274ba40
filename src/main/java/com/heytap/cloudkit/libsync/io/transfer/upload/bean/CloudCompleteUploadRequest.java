/*
 * Immutable holder of a sliced upload's totals: overall byte count, number of slices, regular and
 * last slice sizes, file md5 and space-apply id. It exposes no accessors, so the fields are only
 * set through the constructor.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload.bean;

public class CloudCompleteUploadRequest {
    private final long totalSize;
    private final int totalSlices;
    private final int sliceSize;
    private final int lastSliceSize;
    private final String md5;
    private final String spaceApplyId;

    public CloudCompleteUploadRequest(long totalSize, int totalSlices, int sliceSize, int lastSliceSize, String md5, String spaceApplyId) {
        this.totalSize = totalSize;
        this.totalSlices = totalSlices;
        this.sliceSize = sliceSize;
        this.lastSliceSize = lastSliceSize;
        this.md5 = md5;
        this.spaceApplyId = spaceApplyId;
    }
}
