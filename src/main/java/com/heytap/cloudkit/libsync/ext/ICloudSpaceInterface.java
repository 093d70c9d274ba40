/*
 * Callback that receives cloud space information as a single result object.
 */
package com.heytap.cloudkit.libsync.ext;

import com.heytap.cloudkit.libsync.service.CloudSpaceInfo;

public interface ICloudSpaceInterface {
    void onResult(CloudSpaceInfo cloudSpaceInfo);
}
