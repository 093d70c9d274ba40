/*
 * A plain holder with public fields that the download step fills in and its caller reads; toString
 * prints every field for logging.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import java.io.File;

/**
 * The cache file a download writes into: found or created (isSuccess), out of local space
 * (isNoSpace), an earlier partial file to continue (isContinue), or why none could be had.
 */
public class GetDownloadCacheFileResult {
    public boolean isSuccess;
    public boolean isNoSpace;
    public boolean isContinue;
    public File file;
    public String errorMsg;

    @Override
    public String toString() {
        return "GetDownloadCacheFileResult{isSuccess=" + isSuccess + ", isNoSpace=" + isNoSpace + ", isContinue="
                + isContinue + ", file=" + file + ", errorMsg='" + errorMsg + "'}";
    }
}
