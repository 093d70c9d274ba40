package com.heytap.cloudkit.libcommon.netrequest.bean;

import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.config.CloudConfig;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudKitLog;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * expose parameters for server configuration
 */
public class CloudServerConfig {


    /**
     * An instance field, so each config object carries its own copy.
     */
    private final String TAG = "CloudServerConfig";

    /**
     * payH5Url
     */
    public String payH5Url;
    /**
     * albumDNS
     */
    public String albumDNS;
    /**
     * Switch index comparison sample number
     */
    public int switchRecheckSize;
    /**
     * Minimum switch check interval
     */
    public int switchRecheckTime;
    /**
     * task update request frequency limit
     */
    public ClientQps clientQps;

    /**
     * LOG update request frequency limit
     */
    public ClientQps clientLogQps;

    /**
     * Client request limit time prohibited
     */
    public ClientForbidden clientForbidden;

    /**
     * Client requests server to report data
     * true:report  false:no report
     */
    public boolean isReport = true;

    /**
     * Minimum count Parameter server must meet the minimum count parameter report processing
     */
    public int minUploadCount = 300;

    /**
     * Maximum number of client uploads
     */
    public int batchUploadCount;

    /**
     * Whether the compression interface supports gzip
     */
    public Gzip gzip;

    /**
     * Client concurrent slice
     */
    public int parallelSliceCount;

    /**
     * Client maximum idle connection configuration
     */
    public int maxIoIdleConnections;

    /**
     * Sync pause switch
     */
    public boolean shutdownSyncService = false;

    /**
     * Temporary shutdown switch
     */
    public boolean temporaryShutDown = false;

    /**
     * Token test related switches
     */
    public TokenChecker tokenChecker;

    /**
     * Slice rule definition
     */
    public CdnFileSliceRule cdnFileSliceRule;

    /**
     * maximum log check for one day
     */
    public int maxLogCheckReportInOneDay = -1;

    /**
     * local compensation
     */
    public boolean isDiskWriteSync = true;

    /**
     * Generic IO domain name
     */
    public String defaultIODomain = "";

    /**
     * Whether to check the md5
     */
    public boolean isCheckFileMd5 = false;


    /**
     * List of download domain names
     */
    public List<String> ioDownloadDomains;

    /** How long the cached function scope stays valid, in ms. */
    public long stateCacheTtlMillSeconds = 86400000L;

    /**
     * Full recovery batch size
     */
    @SerializedName(value = "fullRecoveryBatchSize")
    private List<CloudFullRecoveryBatchConfig> cloudFullRecoveryBatchConfigs;

    /**
     * @param eventName module container name
     *
     * @return default Size value -1
     */
    public int getFullRecoveryBatchSize(String eventName) {
        // An empty name, or a missing or empty entry list, gives -1 before the app config is
        // consulted.
        if (TextUtils.isEmpty(eventName) || cloudFullRecoveryBatchConfigs == null || cloudFullRecoveryBatchConfigs.isEmpty()) {
            CloudKitLog.warn(TAG, "getFullRecoveryBatchSize empty module:" + eventName + ", " + this.cloudFullRecoveryBatchConfigs);
            return -1;
        }
        CloudConfig cloudConfig = AppContextHolder.getCloudConfig();
        // Without an appId, no entry can be matched, so -1 is returned.
        if (cloudConfig == null || cloudConfig.getAppId() == null) {
            CloudKitLog.error(TAG, "getCloudConfig is null or appId is null");
            return -1;
        }
        String appId = cloudConfig.getAppId();
        // The first entry matching both appId and container decides the result. Later duplicates
        // are never looked at.
        for (CloudFullRecoveryBatchConfig cloudFullRecoveryBatchConfig : cloudFullRecoveryBatchConfigs) {
            if (appId.equals(cloudFullRecoveryBatchConfig.getAppId()) && eventName.equals(cloudFullRecoveryBatchConfig.getContainer())) {
                // Only a positive size is returned.
                if (cloudFullRecoveryBatchConfig.getBatchSize() > 0) {
                    return cloudFullRecoveryBatchConfig.getBatchSize();
                }
                CloudKitLog.error(TAG, "getFullRecoveryBatchSize cloudFullRecoveryBatchConfig 0 " + cloudFullRecoveryBatchConfig);
                // The search stops here. With entries (a, photo, 0) and (a, photo, 50) for appId
                // a, the result is -1, not 50.
                break;
            }
        }
        return -1;
    }

    /**
     * slice rule definition
     */
    public static class CdnFileSliceRule {
        /**
         * slice size
         */
        public int sliceSize;
        /**
         * supportParallel
         */
        public boolean supportParallel;

        @Override
        public String toString() {
            return "CdnFileSliceRule{" +
                "sliceSize=" + sliceSize +
                ", supportParallel=" + supportParallel +
                '}';
        }
    }

    @Override
    public String toString() {
        return "CloudServerConfig{" +
            "payH5Url='" + payH5Url + '\'' +
            ", albumDNS='" + albumDNS + '\'' +
            ", switchRecheckSize=" + switchRecheckSize +
            ", switchRecheckTime=" + switchRecheckTime +
            ", clientQps=" + clientQps +
            ", clientLogQps=" + clientLogQps +
            ", clientForbidden=" + clientForbidden +
            ", isReport=" + isReport +
            ", minUploadCount=" + minUploadCount +
            ", batchUploadCount=" + batchUploadCount +
            ", gzip=" + gzip +
            ", parallelSliceCount=" + parallelSliceCount +
            ", maxIoIdleConnections=" + maxIoIdleConnections +
            ", shutdownSyncService=" + shutdownSyncService +
            ", temporaryShutDown=" + temporaryShutDown +
            ", tokenChecker=" + null +
            ", fullRecoveryBatchSize=" + this.cloudFullRecoveryBatchConfigs +
            '}';
    }

    /**
     * client forbidden
     */
    public static class ClientForbidden {
        /**
         * Two long bounds. Their unit is not fixed here.
         */
        public long startTime;
        public long endTime;

        @Override
        public String toString() {
            return "ClientForbidden{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
        }
    }

    /**
     * client QPS
     */
    public static class ClientQps {
        /**
         * A time and a count read together as a request limit.
         */
        public long time;
        public int count;

        @Override
        public String toString() {
            return "ClientQps{" +
                "time=" + time +
                ", count=" + count +
                '}';
        }
    }

    /**
     * gzip
     */
    public static class Gzip {
        public boolean enable;
        /**
         * Only meaningful together with enable.
         */
        public long size;

        @Override
        public String toString() {
            return "Gzip{" +
                "enable=" + enable +
                ", size=" + size +
                '}';
        }
    }

    /**
     * Has no fields, so any server values for it are not held here.
     */
    public static class TokenChecker {
    }

    /**
     * Same value as the minUploadCount default, 300.
     */
    public static final int REPORT_MIN_COUNT = 300;
}
