/*
 * Response shape for finishing a sliced upload, extending CloudIOLimitRsp with a bizResult. That
 * result carries success details (size, hash, check payload, cloud id), missing slice numbers, or
 * both.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload.bean;

import com.heytap.cloudkit.libsync.io.net.CloudIOLimitRsp;
import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CloudCompleteUploadRsp extends CloudIOLimitRsp {

    public BizResult bizResult;

    @Keep
    public static class BizResult {
        public SuccessResult successResult;
        public MissingPartsResult missingPartsResult;
    }

    @Keep
    public static class SuccessResult {
        public long fsize;
        public String hash;
        public String checkPayload;
        public String ocloudId;
    }

    @Keep
    public static class MissingPartsResult {
        /**
         * Starts as an empty list, so readers see no missing parts rather than null when nothing
         * overwrites it.
         */
        public List<Integer> missingParts = new ArrayList<>();
    }
}
