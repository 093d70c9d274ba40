/*
 * Payload decoded from the CLOUD-KIT-OOS-DOWNLOAD header by both small-file and slice downloads:
 * limit fields from CloudIOLimitRsp plus a whole-file MD5 and a range MD5.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import com.heytap.cloudkit.libsync.io.net.CloudIOLimitRsp;

public class CloudSmallFileDownloadData extends CloudIOLimitRsp {
    public BizResult bizResult;

    public static class BizResult {
        public String fileMd5;
        public String rangeMd5;

        @Override
        public String toString() {
            return "BizResult{"
                    + "fileMd5='" + fileMd5 + '\''
                    + ", rangeMd5='" + rangeMd5 + '\''
                    + '}';
        }
    }
}
