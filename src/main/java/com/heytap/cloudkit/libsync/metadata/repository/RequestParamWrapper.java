/*
 * Builds the request bodies for the metadata download, sysVersion report and upload calls by
 * copying the caller's arguments onto a new request object. The two download builders return the
 * bare request object. The report and upload builders wrap theirs in RequestParam, which the
 * repository unwraps with getParam before sending. Every method is static and creates a new
 * request on each call, so concurrent callers such as the parallel recovery workers each get their
 * own object.
 */
package com.heytap.cloudkit.libsync.metadata.repository;

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupRequest;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupTransparent;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudParallelFullRecoveryRequest;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudRecoveryRequest;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudReportSysVersionRequest;
import com.calvatro.JsonUtil;

import java.util.List;

public class RequestParamWrapper {

    /**
     * Builds the body for one page of a parallel full recovery; the repository calls this once per
     * worker, so a batchSize of 4 yields four requests with page numbers 1 to 4, each carrying
     * batchSize 4.
     */
    public static CloudParallelFullRecoveryRequest getDownloadParallelMetaDataParam(String userArea,
                                                                                    String reuqesetSource,
                                                                                    long sysVersion,
                                                                                    boolean isFullRecovery,
                                                                                    String transparent,
                                                                                    int recordTypeVersion,
                                                                                    int pageNumber,
                                                                                    int batchSize) {
        CloudParallelFullRecoveryRequest param = new CloudParallelFullRecoveryRequest();
        param.setPageNo(pageNumber);
        param.setBatchSize(batchSize);
        param.setRequestSource(reuqesetSource);
        param.setSysVersion(sysVersion);
        // The repository reads transparent once before its loop, so every page of one recovery
        // carries the same value.
        param.setTransparent(transparent);
        param.setZone(userArea);
        param.setFullRecovery(isFullRecovery);
        param.setRecordTypeVersion(recordTypeVersion);
        return param;
    }

    /**
     * Builds the body for a non-paged download; unlike the parallel builder, it sets no page
     * number or batch size.
     */
    public static CloudRecoveryRequest getDownloadSinglePageMetaDataParam(String userArea,
                                                                          String reuqesetSource,
                                                                          long sysVersion,
                                                                          boolean isFullRecovery,
                                                                          String transparent,
                                                                          int recordTypeVersion) {
        CloudRecoveryRequest param = new CloudRecoveryRequest();
        param.setRequestSource(reuqesetSource);
        param.setSysVersion(sysVersion);
        // For incremental downloads the repository passes an empty string here instead of the
        // stored full-recovery value.
        param.setTransparent(transparent);
        param.setZone(userArea);
        param.setFullRecovery(isFullRecovery);
        param.setRecordTypeVersion(recordTypeVersion);
        return param;
    }

    /**
     * Builds the body that reports the current sysVersion and record count, wrapped for
     * reportMetaDataSysVersion to unwrap.
     */
    public static RequestParam<CloudReportSysVersionRequest> getReportMetaDataSysVersionParam(String
                                                                                                       userArea,
                                                                                               long sysVersion,
                                                                                               long totalCount) {
        CloudReportSysVersionRequest param = new CloudReportSysVersionRequest();

        param.setZone(userArea);
        param.setSysVersion(sysVersion);
        param.setTotalCount(totalCount);
        // The report always sends an empty transparent value rather than a stored one.
        param.setTransparent("");

        return new RequestParam<>(param);
    }

    /**
     * Builds the upload body; sysVersion has no field of its own here and travels only inside the
     * transparent string.
     */
    public static RequestParam<CloudBackupRequest> getUploadBatchMetaDataParam(String userArea,
                                                                               String reuqesetSource,
                                                                               List<CloudMetaDataRecord> metaDataRecords,
                                                                               long sysVersion,
                                                                               int recordTypeVersion) {
        CloudBackupRequest param = new CloudBackupRequest();
        param.setRecords(metaDataRecords);
        param.setRequestSource(reuqesetSource);
        param.setZone(userArea);
        // sysVersion is placed in a CloudBackupTransparent and serialized to JSON, so the server
        // receives it as the transparent text.
        CloudBackupTransparent backupTransparent = new CloudBackupTransparent();
        backupTransparent.setSysVersion(sysVersion);
        String transparent = JsonUtil.toJson(backupTransparent);
        // Serialization may yield null, so it is replaced with an empty string and the body never
        // carries a null transparent value.
        if (transparent == null) {
            transparent = "";
        }
        param.setTransparent(transparent);
        param.setRecordTypeVersion(recordTypeVersion);
        return new RequestParam<CloudBackupRequest>(param);
    }
}
