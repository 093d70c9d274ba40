/*
 * Holds the response of one slice upload. It has the inherited limit response fields plus a
 * bizResult whose hash and partNumber describe the stored part. toString prints both values,
 * quoted, for logging.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import com.heytap.cloudkit.libsync.io.net.CloudIOLimitRsp;

public class CloudSliceFileUploadData extends CloudIOLimitRsp {
    public BizResult bizResult;

    public static class BizResult {
        public String hash;
        public String partNumber;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("BizResult{hash='");
            sb.append(this.hash);
            sb.append('\'');
            sb.append(", partNumber='");
            sb.append(this.partNumber);
            sb.append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
