/*
 * Wraps the shared logger for transfer code by putting "IO." in front of each tag, and builds
 * one-line descriptions of a transfer file for those messages. The two-argument form puts the data
 * type in front of the file description.
 */
package com.heytap.cloudkit.libsync.io;

import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.CloudKitLog;

/**
 * 传输IO日志打印
 *
 */
public class CloudIOLogger {
    private static final String PRE_TAG = "IO.";

    /**
     * 获取打印的日志信息 {@link #getPrintLog(CloudDataType, CloudIOFile)}
     *
     * @param iFile io File
     * @return String
     */
    public static String getPrintLog(CloudIOFile iFile) {
        // A null file yields an empty string, so callers can concatenate the result without a null
        // check.
        if (iFile == null) {
            return "";
        }
        return " recordId:" + iFile.getRecordId() +
                " cloudId:" + iFile.getCloudId() +
                " module:" + iFile.getModule() +
                " zone:" + iFile.getZone() +
                " type:" + iFile.getType() +
                " size:" + iFile.getFileSize() +
                " fileUri:" + iFile.getFileUri() +
                " filePath:" + iFile.getFilePath() +
                " md5:" + iFile.getMd5() +
                " shareInfo:" + iFile.getShareInfo() +
                " thumbInfo:" + iFile.getCloudThumbInfo() +
                " ignoreSpaceLogic:" + iFile.getIgnoreSpaceLogic() +
                " cacheUri:" + iFile.getCacheUri();
    }

    /**
     * 获取打印的日志信息
     *
     * @param dataType dataType
     * @param iFile    iFile
     * @return 值
     */
    public static String getPrintLog(CloudDataType dataType, CloudIOFile iFile) {
        // Checked here as well, so a null file gives "" rather than the data type alone.
        if (iFile == null) {
            return "";
        }
        return dataType + getPrintLog(iFile);
    }

    /**
     * Tag example: d("CloudIOConfig", msg) logs under "IO.CloudIOConfig".
     */
    public static void d(String tag, String logMessage) {
        CloudKitLog.debug(PRE_TAG + tag, logMessage);
    }

    public static void e(String tag, String logMessage) {
        CloudKitLog.error(PRE_TAG + tag, logMessage);
    }

    public static void i(String tag, String logMessage) {
        CloudKitLog.info(PRE_TAG + tag, logMessage);
    }

    public static void w(String tag, String logMessage) {
        CloudKitLog.warn(PRE_TAG + tag, logMessage);
    }
}
