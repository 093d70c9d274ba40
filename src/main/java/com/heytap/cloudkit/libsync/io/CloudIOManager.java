package com.heytap.cloudkit.libsync.io;

import com.heytap.cloudkit.libsync.ext.ICloudQueryIOCallback;
import com.heytap.cloudkit.libsync.io.scheduler.CloudIOScheduler;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

/**
 * 服务端暴露出来接口
 *
 */
public class CloudIOManager {

    /**
     * Static facade over the CloudIOScheduler singleton. The constructor throws, so no instance
     * can be created, even through reflection.
     */
    private CloudIOManager() {
        throw new IllegalStateException("forbid new CloudIOManager static class");
    }

    /**
     * 文件传输通用接口
     *
     * @param iFile    iFile
     * @param dataType dataType
     * @param listener listener
     */
    public static void transferFile(CloudIOFile iFile, CloudDataType dataType, CloudIOFileListener listener) {
        // Progress and the final result are reported through listener.
        CloudIOScheduler.getInstance().transferFile(iFile, dataType, listener);
    }

    /**
     * 通用暂停功能, obtainExtend 默认为0
     *
     * @param iFile     iFile
     * @param dataType  dataType
     * @param errorCode errorCode
     */
    public static void stopTransferFile(CloudIOFile iFile, CloudDataType dataType, int errorCode) {
        // Uses obtainExtend 0, the same default as the other short stop overloads.
        stopTransferFile(iFile, dataType, errorCode, 0);
    }

    /**
     * 通用暂停功能
     *
     * @param iFile        iFile
     * @param dataType     dataType
     * @param errorCode    errorCode
     * @param obtainExtend obtainExtend
     */
    public static void stopTransferFile(CloudIOFile iFile, CloudDataType dataType, int errorCode, int obtainExtend) {
        CloudIOScheduler.getInstance().stopTransferFile(iFile, dataType, errorCode, obtainExtend);
    }

    /**
     * 按模块和dataType查询传输文件 {@link CloudIOFile}
     *
     * @param module     module
     * @param dataType   dataType
     * @param limitCount limit count
     * @param callback   callBack
     */
    public static void queryTransferFilesLimited(String module, CloudDataType dataType, int limitCount,
                                          final ICloudQueryIOCallback callback) {
        CloudIOScheduler.getInstance().query(module, dataType, limitCount, callback);
    }

    /**
     * 通用删除操作
     *
     * @param iFile    iFile
     * @param dataType dataType
     */
    public static void deleteTransferFile(CloudIOFile iFile, CloudDataType dataType) {
        CloudIOScheduler.getInstance().delete(iFile, dataType);
    }

    /**
     * 按模块号删除组件下所有持久化文件数据
     *
     * @param module module
     */
    public static void deleteTransferFileByModuleZone(String module) {
        // Only the module is passed, so this is not narrowed to a zone.
        CloudIOScheduler.getInstance().delete(module);
    }

    /**
     * 按模块号, Zone删除组件下所有持久化文件数据
     *
     * @param module module
     * @param zone   zone
     */
    public static void deleteTransferFileByModuleZone(String module, String zone) {
        // Narrows the delete to one zone within the module.
        CloudIOScheduler.getInstance().delete(module, zone);
    }

    /**
     * 删除所有的FILE表数据
     */
    public static void deleteAllTransferFiles() {
        // Removes every FILE table row regardless of module, zone or data type.
        CloudIOScheduler.getInstance().deleteAll();
    }

    /**
     * 按dataType清除传输文件数据
     *
     * @param dataType dataType
     */
    public static void deleteByDataType(CloudDataType dataType) {
        // Used by CloudClearDataHelper.clearUserDataInService to drop PRIVATE transfer records.
        CloudIOScheduler.getInstance().deleteByDataType(dataType);
    }

    /**
     * 强制暂停所有传输, obtainExtend 默认为0
     *
     * @param errorCode errorCode
     */
    public static void stopAllTransferFiles(int errorCode) {
        // obtainExtend defaults to 0 here.
        stopAllTransferFiles(errorCode, 0);
    }

    /**
     * 强制暂停所有传输
     *
     * @param errorCode    errorCode
     * @param obtainExtend obtainExtend
     */
    public static void stopAllTransferFiles(int errorCode, int obtainExtend) {
        CloudIOScheduler.getInstance().stopAll(errorCode, obtainExtend);
    }

    /**
     * 通过模块指定停止文件传输（需要管理）
     *
     * @param module    module
     * @param errorCode Error Code
     */
    public static void stopTransferFilesByModule(String module, int errorCode) {
        // obtainExtend defaults to 0; use the four-argument module-zone method to also restrict by
        // zone.
        stopTransferFilesByModule(module, errorCode, 0);
    }

    /**
     * 根据模块和区域停止某一特定模块的上传下载全部信息
     *
     * @param module       模块
     * @param zone         区域
     * @param errorCode    Error Code
     * @param obtainExtend obtainExtend
     */
    public static void stopTransferFilesByModuleZone(String module, String zone, int errorCode, int obtainExtend) {
        // Stops only transfers that match both module and zone.
        CloudIOScheduler.getInstance().stopByModuleZone(module, zone, errorCode, obtainExtend);
    }

    /**
     * 通过dataType指定停止文件传输（需要管理）
     *
     * @param dataType     dataType
     * @param errorCode    errorCode
     * @param obtainExtend obtainExtend
     */
    public static void stopTransferFilesByDataType(CloudDataType dataType, int errorCode, int obtainExtend) {
        CloudIOScheduler.getInstance().stopByDataType(dataType, errorCode, obtainExtend);
    }

    /**
     * 通过模块指定停止文件传输（需要管理）
     *
     * @param module       module
     * @param errorCode    errorCode
     * @param obtainExtend obtainExtend
     */
    public static void stopTransferFilesByModule(String module, int errorCode, int obtainExtend) {
        CloudIOScheduler.getInstance().stopByModule(module, errorCode, obtainExtend);
    }

    /**
     * 删除过期文件数据
     */
    public static void deleteExpireData() {
        // Deletion is left to the scheduler; the expiry period is read through
        // CloudIOConfig.getExpiredDay.
        CloudIOScheduler.getInstance().deleteExpireData();
    }

    /**
     * 初始化
     */
    public static void init() {
        // Forwards to the scheduler; this class keeps no state of its own.
        CloudIOScheduler.getInstance().init();
    }
}
