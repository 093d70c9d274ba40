/*
 * Callback that receives the single result object of a metadata fetch request.
 */
package com.heytap.cloudkit.libsync.ext;

import com.heytap.cloudkit.libsync.bean.CloudGetMetaDataResult;

public interface ICloudGetMetaDataCallback {
    void onResult(CloudGetMetaDataResult cloudGetMetaDataResult);
}
