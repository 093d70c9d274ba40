package com.heytap.cloudkit.libsync.io.transfer.download;

/**
 * File metadata held in public mutable fields, with no logic.
 */
public class GetFileMetaData {
    public String downloadUrl;

    public boolean isSmallFile;

    public int sliceSize;

    public long size;

    public String md5;

    public String oosId;
}
