/*
 * Supplies transfer tuning values by combining the app's cloud config, the server config and
 * speeds the business side sets at run time. Per-file values first look for a parallel config
 * matching the file's module and type, and fall back to the global cloud config. Slice parallelism
 * is further capped by the server's count, which becomes 4 when the server config is missing or
 * not positive. Minimum speeds use the business-set value when it is positive, and fixed defaults
 * otherwise.
 */
package com.heytap.cloudkit.libsync.io;

import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudModuleParallelConfig;

/**
 * 文件传输配置，给业务侧提供相关配置接口
 *
 */
public class CloudIOConfig {
    /**
     * 业务侧设置的最小下载速度
     */
    private static volatile double selfMinDownSpeed = 0;
    /**
     * 业务侧设置的最小上传速度
     */
    private static volatile double selfMinUpSpeed = 0;
    private static final String TAG = "CloudIOConfig";
    private static final int DEFAULT_EXPIRED_FILEDB_COUNT = 10000;
    private static final int DEFAULT_EXPIRED_SLICEFILEDB_COUNT = 50000;

    private CloudIOConfig() {
    }

    /**
     * 获取模块的并行传输配置
     *
     * @param iFile 传输文件信息
     * @return CloudModuleParallelConfig
     */
    public static CloudModuleParallelConfig getCloudModuleParallelConfig(CloudIOFile iFile) {
        // iFile must not be null because its module and type are read directly. A null result
        // means no module-specific config, and callers then use the global config.
        return AppContextHolder.getCloudConfig().getCloudModuleParallelConfig(iFile.getModule(), iFile.getType());
    }

    /**
     * 获取数据过期天数
     *
     * @return 值
     */
    public static int getExpiredDay() {
        return AppContextHolder.getCloudConfig().getExpiredDay();
    }

    /**
     * 获取上传下载FileDb过多时候删除缓存的数据数量
     *
     * @return 值
     */
    public static int getExpiredFileDbCount() {
        // A fixed constant, not read from the cloud or server config.
        return DEFAULT_EXPIRED_FILEDB_COUNT;
    }

    /**
     * 获取上传FileDb过多时候删除缓存的数据数量
     *
     * @return 值
     */
    public static int getExpiredSliceFileDbCount() {
        return DEFAULT_EXPIRED_SLICEFILEDB_COUNT;
    }

    /**
     * 获取全局配置的文件并行数量
     *
     * @return 值
     */
    public static int getMaxParallelFileCount() {
        int parallelFileCount = AppContextHolder.getCloudConfig().getParallelFileCount();
        CloudIOLogger.i(TAG, "getMaxParallelFileCount parallelFileCount:" + parallelFileCount);
        return parallelFileCount;
    }

    /**
     * 获取slice并行的数量
     *
     * @return 值
     */
    public static int getMaxParallelSliceCount(CloudIOFile iFile) {
        int serverParallelSliceCount = 0;
        if (AppContextHolder.getServerConfig() != null) {
            serverParallelSliceCount = AppContextHolder.getServerConfig().parallelSliceCount;
        } else {
            CloudIOLogger.e(TAG, "getMaxParallelSliceCount cloudServerConfig is null");
        }
        if (serverParallelSliceCount <= 0) {
            CloudIOLogger.w(TAG, "getMaxParallelSliceCount CloudServerConfig illegal serverParallelSliceCount:" + serverParallelSliceCount);
            // A missing server config and a non-positive server count both end up at 4 here.
            serverParallelSliceCount = 4;
        }
        int setParallelSliceCount;
        CloudModuleParallelConfig requestConfig = getCloudModuleParallelConfig(iFile);
        if (requestConfig != null) {
            setParallelSliceCount = requestConfig.getParallelSliceCount();
        } else {
            setParallelSliceCount = AppContextHolder.getCloudConfig().getParallelSliceCount();
        }
        // The smaller count wins. For example, a module setting of 6 with server 4 gives 4, and a
        // module setting of 2 gives 2. A non-positive set count is not corrected and passes
        // through.
        int finalParallelSliceCount = Math.min(setParallelSliceCount, serverParallelSliceCount);

        CloudIOLogger.i(TAG, "getMaxParallelSliceCount finalParallelSliceCount:" + finalParallelSliceCount
                + ", serverParallelSliceCount:" + serverParallelSliceCount + ", setParallelSliceCount:" + setParallelSliceCount);
        return finalParallelSliceCount;
    }

    /**
     * 获取等待队列缓存的最大数量
     *
     * @return 值
     */
    public static int getMaxWaitQueueFileCount(CloudIOFile iFile) {
        int maxWaitQueueFileCount;
        CloudModuleParallelConfig requestConfig = getCloudModuleParallelConfig(iFile);
        // A module config, when present, fully replaces the global wait limit.
        if (requestConfig != null) {
            maxWaitQueueFileCount = requestConfig.getMaxWaitFileCount();
        } else {
            maxWaitQueueFileCount = AppContextHolder.getCloudConfig().getMaxWaitFileCount();
        }
        CloudIOLogger.i(TAG, "getMaxWaitQueueFileCount maxWaitQueueFileCount:" + maxWaitQueueFileCount);
        return maxWaitQueueFileCount;
    }

    /**
     * 获取下载的最小速度限制
     *
     * @return 值
     */
    public static double getMinDownSpeed() {
        // For example, 300 set by the business side is returned as is, while 0 or a negative value
        // gives the 250 default.
        if (selfMinDownSpeed > 0) {
            CloudIOLogger.i(TAG, "getMinDownSpeed selfMinDownSpeed:" + selfMinDownSpeed);
            return selfMinDownSpeed;
        }
        return 250;
    }

    /**
     * 获取上传的最小速度限制
     *
     * @return 值
     */
    public static double getMinUpSpeed() {
        if (selfMinUpSpeed > 0) {
            CloudIOLogger.i(TAG, "getMinDownSpeed selfMinUpSpeed:" + selfMinUpSpeed);
            return selfMinUpSpeed;
        }
        return 100;
    }

    /**
     * 业务方设置下载网络速度
     *
     * @param downSpeed Self Min Down Speed
     */
    public static void setSelfMinDownSpeed(double downSpeed) {
        // Any value is stored without checks; only values above 0 take effect in getMinDownSpeed.
        CloudIOConfig.selfMinDownSpeed = downSpeed;
    }

    /**
     * 业务方设置上传网络速度
     *
     * @param upSpeed Self Min Up Speed
     */
    public static void setSelfMinUpSpeed(double upSpeed) {
        CloudIOConfig.selfMinUpSpeed = upSpeed;
    }
}
