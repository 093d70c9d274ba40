package com.heytap.cloudkit.libsync.metadata.check;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

/**
 * Callers proceed only on NO_ERROR; any other value names the failed condition.
 */
public interface ICloudChecker {

    /**
     *
     * @return CloudKitError.NO_ERROR if check result is ok; else return CloudKitError that exactly means something
     */
    CloudKitError check();
}
