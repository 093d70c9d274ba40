/*
 * Callback for an I/O file query that delivers an error status together with the resulting list of
 * CloudIOFile entries.
 */
package com.heytap.cloudkit.libsync.ext;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

import java.util.List;

public interface ICloudQueryIOCallback {
    void onResult(CloudKitError cloudKitError, List<CloudIOFile> list);
}
