/*
 * Holds the response of a small-file upload. It has the inherited limit response fields plus a
 * bizResult carrying hash, ocloudId, fsize and checkPayload.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import com.heytap.cloudkit.libsync.io.net.CloudIOLimitRsp;

public class CloudSmallFileUploadData extends CloudIOLimitRsp {
    public BizResult bizResult;

    public static class BizResult {
        public String checkPayload;
        public long fsize;
        public String hash;
        public String ocloudId;

        /**
         * Prints hash, ocloudId and fsize for logging; checkPayload is not included.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("BizResult{hash='");
            sb.append(this.hash);
            sb.append('\'');
            sb.append(", ocloudId='");
            sb.append(this.ocloudId);
            sb.append('\'');
            sb.append(", fsize=");
            sb.append(this.fsize);
            sb.append('}');
            return sb.toString();
        }
    }
}
