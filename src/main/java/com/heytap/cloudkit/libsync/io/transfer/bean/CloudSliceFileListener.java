/*
 * Callback for one slice of a file: it reports byte progress against the total while the slice
 * runs, and its end state with an error once it finishes.
 */
package com.heytap.cloudkit.libsync.io.transfer.bean;

import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

public interface CloudSliceFileListener {

    void onFinish(CloudIOFile cloudIOFile, CloudSliceFile cloudSliceFile, CloudKitError cloudKitError);

    void onProgress(CloudIOFile cloudIOFile, CloudSliceFile cloudSliceFile, long process, long total);

}
