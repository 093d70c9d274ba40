/*
 * Response for starting an upload: CloudIOLimitRsp plus a bizResult holding the part-upload and
 * completion URLs.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload.bean;

import com.heytap.cloudkit.libsync.io.net.CloudIOLimitRsp;
import androidx.annotation.Keep;

@Keep
public class CloudInitUploadRsp extends CloudIOLimitRsp {

    public BizResult bizResult;

    @Keep
    public static class BizResult {
        public String uploadPartUrl;
        public String completeUrl;
    }
}
