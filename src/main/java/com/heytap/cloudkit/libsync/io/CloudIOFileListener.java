package com.heytap.cloudkit.libsync.io;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

/**
 * 文件传输回调
 *
 */
public interface CloudIOFileListener {
    /**
     * 进度
     *
     * @param iFile    file
     * @param dataType data type
     * @param progress progress
     */
    void onProgress(CloudIOFile iFile, CloudDataType dataType, double progress);

    /**
     * 结果回调
     *
     * @param iFile    file
     * @param dataType data type
     * @param error    error
     */
    void onFinish(CloudIOFile iFile, CloudDataType dataType, CloudKitError error);
}
