/*
 * Bundles the file, its data type and its listener for one transfer request so they travel
 * together as a single value.
 */
package com.heytap.cloudkit.libsync.io.scheduler;

import com.heytap.cloudkit.libsync.io.CloudIOFileListener;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

class TransferIOFileParams {
    public final CloudIOFile cloudIOFile;
    public final CloudDataType cloudDataType;
    public final CloudIOFileListener cloudIOFileListener;


    /**
     * Stores the three references as given, with no null checks.
     */
    public TransferIOFileParams(CloudIOFile cloudIOFile, CloudDataType cloudDataType, CloudIOFileListener ioTaskListener) {
        this.cloudIOFile = cloudIOFile;
        this.cloudDataType = cloudDataType;
        this.cloudIOFileListener = ioTaskListener;
    }
}
