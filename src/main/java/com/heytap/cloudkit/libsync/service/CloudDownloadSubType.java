/*
 * NORMAL is 0, matching the column default, and URL is 1; getType gives the stored int.
 */
package com.heytap.cloudkit.libsync.service;

/**
 * How a download is fetched: NORMAL through the cloud file id, URL through a direct address
 * (CloudIOFile.sub_download_type, default 0).
 */
public enum CloudDownloadSubType {
    NORMAL(0),
    URL(1);

    private final int type;

    CloudDownloadSubType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
