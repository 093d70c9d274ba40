/*
 * Resets per-user cloud data along two entry paths. clearUserDataByBizApp clears the sync
 * manager's user status, then the app-side memory state, the PRIVATE system version record and the
 * stored function scope. clearUserDataInService clears the same memory state, then deletes PRIVATE
 * transfer-file records and PRIVATE repeat-transfer records. Both paths share
 * clearUserDataInMemory, which resets the SCHR header value and the request-count and QPS
 * statistics.
 */
package com.heytap.cloudkit.libsync.helper;

import com.heytap.cloudkit.libsync.ext.CloudSyncManager;
import com.heytap.cloudkit.libsync.io.CloudIOManager;
import com.heytap.cloudkit.libsync.io.scheduler.CloudRepeatTransferInterceptor;
import com.heytap.cloudkit.libsync.metadata.CloudMetaDataSyncMgr;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.calvatro.ClientQpsInterceptor;
import com.calvatro.CloudHeaderInterceptor;
import com.calvatro.CloudQpsLimiter;
import com.calvatro.CloudRequestCountLimiter;
import com.calvatro.CloudSpManager;

public class CloudClearDataHelper {

    private CloudClearDataHelper() {
    }

    /**
     * 业务侧请求清除信息
     */
    public static void clearUserDataByBizApp() {
        // 清理统一服务的内存数据
        CloudSyncManager.getInstance().clearUserStatus();

        // 清理业务侧相关数据
        clearUserDataInApp();
    }

    /**
     * 清理业务侧相关数据
     * {@link #clearUserDataByBizApp}
     */
    private static void clearUserDataInApp() {
        // 清理业务侧内存数据
        clearUserDataInMemory();

        // 清理业务侧版本记录
        CloudMetaDataSyncMgr.clearSysVersionByDataType(CloudDataType.PRIVATE);

        // 清除sp记录的各功能域状态
        CloudSpManager.getInstance().setFunctionScope(null);
    }

    /**
     * 清理业务侧内存数据
     * {@link #clearUserDataInApp()}
     */
    private static void clearUserDataInMemory() {
        // 清理跟SCHR相关的内存数据
        CloudHeaderInterceptor.setSchr("");

        // 清理次数限制统计数据
        CloudRequestCountLimiter.clear();

        // 清理qps限制统计
        CloudQpsLimiter.clear();

        // 清理QPS请求记录
        ClientQpsInterceptor.clearRequestTimes();
    }

    /**
     * 清理统一服务数据
     */
    public static void clearUserDataInService() {
        // 清理统一服务的内存数据
        clearUserDataInMemory();

        // 删除传输文件记录
        CloudIOManager.deleteByDataType(CloudDataType.PRIVATE);

        // Runs after the file records are deleted, so no PRIVATE records are left in either the
        // file store or the repeat-transfer store.
        CloudRepeatTransferInterceptor.removeRecords(CloudDataType.PRIVATE);
    }
}
