/*
 * Callback that receives the single result object of a space application request.
 */
package com.heytap.cloudkit.libsync.ext;

import com.heytap.cloudkit.libsync.bean.CloudApplySpaceResult;

public interface ICloudApplySpaceCallback {
    void onResult(CloudApplySpaceResult cloudApplySpaceResult);
}
