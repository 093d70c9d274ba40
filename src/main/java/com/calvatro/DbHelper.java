// The cloud sync SDK's transfer table helper interface (DbHelper), missing from the first commit: written from its callers.
package com.calvatro;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOStatus;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

import java.util.List;

/**
 * The file transfer records of one database: find a transfer again, keep its progress, clean up.
 */
public interface DbHelper {
    /**
     * In DbHelperImpl this returns whatever the DAO's insert returns.
     */
    long insert(CloudIOFile file);

    int update(CloudIOFile file);

    /**
     * In DbHelperImpl every update picks the row by file.getId() alone and writes only the columns
     * named by its arguments; status, error codes, message and time go into the same row update.
     */
    int updateStatus(CloudIOStatus status, int errorCode, int subErrorCode, String errorMsg, long updateTime, CloudIOFile file);

    /**
     * The status group plus priority, extra, record id and limit type, all in one update.
     */
    int updateCloudIoFile(CloudIOStatus status, int errorCode, int subErrorCode, String errorMsg, long updateTime,
                          int priority, String extra, String recordId, int limitType, CloudIOFile file);

    /**
     * Same as updateCloudIoFile plus the file size.
     */
    int updateCloudIoFileWithSize(CloudIOStatus status, int errorCode, int subErrorCode, String errorMsg, long updateTime,
                                  int priority, String extra, String recordId, int limitType, long fileSize, CloudIOFile file);

    /**
     * Same as updateCloudIoFile plus space id and the ignore-space flag, but without the file
     * size.
     */
    int updateCloudIOFileStatus(CloudIOStatus status, int errorCode, int subErrorCode, String errorMsg, long updateTime,
                                int priority, String extra, String recordId, String spaceId, int limitType,
                                int ignoreSpaceLogic, CloudIOFile file);

    int updateFileSize(long fileSize, CloudIOFile file);

    int updateCacheUri(String cacheUri, CloudIOFile file);

    int updateFileUrlAndSize(String ioUrl, long fileSize, CloudIOFile file);

    int saveExistingFile(String cloudId, String checkPayload, CloudIOFile file);

    int saveSliceRuleInfo(String sliceRuleId, String userRoute, CloudIOFile file);

    int saveSpaceInfo(String spaceId, String serverExtra, CloudIOFile file);

    int recordInitUploadUrls(String ioUrl, String completeUrl, CloudIOFile file);

    int updateCloudIOFileInfo(String spaceId, String cloudId, String checkPayload, String ioUrl, String completeUrl,
                              String userRoute, String serverExtra, CloudIOFile file);

    /**
     * DbHelperImpl blanks space_id on every row holding one of the ids and returns the total rows
     * changed; an empty list changes nothing and returns 0.
     */
    int clearUploadSpaceId(List<String> spaceIds);

    /**
     * In DbHelperImpl, getTaskRecord, queryExistCloudIOFile and queryCloudIOFile run the same
     * lookup and return null when nothing matches.
     */
    CloudIOFile getTaskRecord(CloudIOFile file);

    CloudIOFile queryExistCloudIOFile(CloudIOFile file);

    CloudIOFile queryCloudIOFile(CloudIOFile file);

    List<CloudIOFile> queryByModule(String module);

    List<CloudIOFile> queryByModuleZone(String module, String zone);

    /**
     * DbHelperImpl orders these by update_time, newest first, and caps them at limit.
     */
    List<CloudIOFile> queryByModuleLimit(String module, int limit);

    /**
     * DbHelperImpl returns rows whose update_time is strictly less than expiredTime.
     */
    List<CloudIOFile> queryExpired(long expiredTime);

    /**
     * In DbHelperImpl: uploads that still hold a non-empty space id and have not succeeded.
     */
    List<CloudIOFile> queryReleaseSpaceFiles();

    List<CloudIOFile> queryReleaseSpaceFilesByModule(String module);

    List<CloudIOFile> queryReleaseSpaceFilesByModuleZone(String module, String zone);

    int queryCount();

    int deleteAll();

    int deleteByModule(String module);

    int deleteByModuleZone(String module, String zone);

    int deleteCloudIOFile(CloudIOFile file);
}
