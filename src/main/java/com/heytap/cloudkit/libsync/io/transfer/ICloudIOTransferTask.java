/*
 * A Runnable transfer task that exposes its file and data type, takes stop and abort requests, and
 * says whether its outcome should abort other tasks.
 */
package com.heytap.cloudkit.libsync.io.transfer;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

public interface ICloudIOTransferTask extends Runnable {

    CloudIOFile getCloudIOFile();

    CloudDataType getCloudDataType();

    void stop(int stopType,int subStopType);

    void abort(CloudIOFile cloudIOFile,CloudKitError cloudKitError);

    boolean isAbortOtherTask();
}
