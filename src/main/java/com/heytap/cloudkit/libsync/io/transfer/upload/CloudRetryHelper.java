/*
 * Turns an upload error into a retry decision by looking only at its server sub error code. The
 * result says whether to retry, whether to release space first, and which code triggered it.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

/**
 * Retry Helper
 *
 */
class CloudRetryHelper {

    /**
     * Immutable decision object, read by the upload task through isRetry and isNeedReleaseSpace.
     */
    public static class CloudRetryResult {

        private final boolean isRetry;

        private final boolean isNeedReleaseSpace;

        /**
         * Stored only so it shows up in toString for logging.
         */
        private final int subServerErrorCode;

        public CloudRetryResult(boolean isRetry, boolean isNeedReleaseSpace, int subServerErrorCode) {
            this.isRetry = isRetry;
            this.isNeedReleaseSpace = isNeedReleaseSpace;
            this.subServerErrorCode = subServerErrorCode;
        }

        public boolean isNeedReleaseSpace() {
            return isNeedReleaseSpace;
        }

        public boolean isRetry() {
            return isRetry;
        }

        @Override
        public String toString() {
            return "CloudRetryResult{isRetry="
                    + isRetry
                    + ", isNeedReleaseSpace="
                    + isNeedReleaseSpace
                    + ", subServerErrorCode="
                    + subServerErrorCode
                    + '}';
        }
    }

    /**
     * 根据服务端子错误码判断是否需要重试以及是否需要释放空间
     */
    public static CloudRetryResult getRetryErrorCode(CloudKitError cloudKitError) {
        // 9532 retries without releasing space. 9539, 9405, 9412 and 9452 retry after releasing
        // space.
        if (cloudKitError.getSubServerErrorCode() == 9532) {
            return new CloudRetryResult(true, false, cloudKitError.getSubServerErrorCode());
        } else if (cloudKitError.getSubServerErrorCode() == 9539) {
            return new CloudRetryResult(true, true, cloudKitError.getSubServerErrorCode());
        } else if (cloudKitError.getSubServerErrorCode() == 9405) {
            return new CloudRetryResult(true, true, cloudKitError.getSubServerErrorCode());
        } else if (cloudKitError.getSubServerErrorCode() == 9412) {
            return new CloudRetryResult(true, true, cloudKitError.getSubServerErrorCode());
        } else if (cloudKitError.getSubServerErrorCode() == 9452) {
            return new CloudRetryResult(true, true, cloudKitError.getSubServerErrorCode());
        } else {
            // Any other code gives no retry, and the result records -1 instead of the real code.
            return new CloudRetryResult(false, false, -1);
        }
    }

}
