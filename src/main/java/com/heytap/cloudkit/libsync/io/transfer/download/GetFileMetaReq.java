package com.heytap.cloudkit.libsync.io.transfer.download;

/**
 * Immutable pair of an object id and share info, set only by the constructor.
 */
public class GetFileMetaReq {
    private final String oosId;
    private final String shareInfo;

    public GetFileMetaReq(String oosId, String shareInfo) {
        this.oosId = oosId;
        this.shareInfo = shareInfo;
    }
}
