// The cloud sync SDK's transfer table helper (DbHelperImpl), missing from the first commit: written from its callers.
package com.calvatro;

import android.content.ContentValues;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOStatus;
import com.heytap.cloudkit.libcommon.bean.io.CloudIOType;
import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.db.CloudDataBaseType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

import java.util.List;

/**
 * DbHelper over the CloudIOFile DAO of the database of one data type. A transfer is found again by
 * what it moves: an upload by module, zone, file uri and md5; a download by module, zone, cloud id,
 * thumb info and target path.
 */
public class DbHelperImpl implements DbHelper {
    /**
     * Every single-row update and delete selects by primary key with file.getId(), so the other
     * fields of the file passed in never affect which row changes.
     */
    private static final String BY_ID = "_id = ?";
    /**
     * Uploads that still hold a space id and have not reached SUCCESS. clearUploadSpaceId writes
     * '' so cleared rows drop out; a NULL space_id drops out too, since a SQL comparison with NULL
     * is never true. The placeholders are type, then status, and every caller binds them in that
     * order.
     */
    private static final String RELEASE_SPACE = "type = ? AND space_id != '' AND status != ?";

    /**
     * Chooses which database every call goes to; one helper never touches the table of another
     * type.
     */
    private final CloudDataBaseType dataBaseType;

    public DbHelperImpl(CloudDataBaseType dataBaseType) {
        this.dataBaseType = dataBaseType;
    }

    /**
     * Looked up on each call rather than stored, so every operation goes through the instance
     * getInstance returns at that moment.
     */
    private CloudIOFileDao dao() {
        return CloudDataBase.getInstance(dataBaseType).getCloudIOFileDao();
    }

    private int updateById(ContentValues values, CloudIOFile file) {
        return dao().update(values, BY_ID, new Object[]{file.getId()});
    }

    /**
     * The five columns every status update writes in the same row update. status is stored as its
     * getStatus() int; a null status throws NullPointerException here.
     */
    private static ContentValues state(CloudIOStatus status, int errorCode, int subErrorCode, String errorMsg, long updateTime) {
        ContentValues values = new ContentValues();
        values.put("status", status.getStatus());
        values.put("error_code", errorCode);
        values.put("sub_error_code", subErrorCode);
        values.put("error_msg", errorMsg);
        values.put("update_time", updateTime);
        return values;
    }

    @Override
    public long insert(CloudIOFile file) {
        return dao().insert(file);
    }

    @Override
    public int update(CloudIOFile file) {
        // Writes every column CloudIOFileDaoImpl.toValues builds from the file onto the row with
        // the file's id.
        return updateById(CloudIOFileDaoImpl.toValues(file), file);
    }

    @Override
    public int updateStatus(CloudIOStatus status, int errorCode, int subErrorCode, String errorMsg, long updateTime, CloudIOFile file) {
        return updateById(state(status, errorCode, subErrorCode, errorMsg, updateTime), file);
    }

    @Override
    public int updateCloudIoFile(CloudIOStatus status, int errorCode, int subErrorCode, String errorMsg, long updateTime,
                                 int priority, String extra, String recordId, int limitType, CloudIOFile file) {
        // Builds on state() so status and these fields change in one update; columns not put here,
        // such as file_size and space_id, keep their values.
        ContentValues values = state(status, errorCode, subErrorCode, errorMsg, updateTime);
        values.put("priority", priority);
        values.put("extra", extra);
        values.put("record_id", recordId);
        values.put("limit_type", limitType);
        return updateById(values, file);
    }

    @Override
    public int updateCloudIoFileWithSize(CloudIOStatus status, int errorCode, int subErrorCode, String errorMsg, long updateTime,
                                         int priority, String extra, String recordId, int limitType, long fileSize, CloudIOFile file) {
        // Same as updateCloudIoFile plus file_size.
        ContentValues values = state(status, errorCode, subErrorCode, errorMsg, updateTime);
        values.put("priority", priority);
        values.put("extra", extra);
        values.put("record_id", recordId);
        values.put("limit_type", limitType);
        values.put("file_size", fileSize);
        return updateById(values, file);
    }

    @Override
    public int updateCloudIOFileStatus(CloudIOStatus status, int errorCode, int subErrorCode, String errorMsg, long updateTime,
                                       int priority, String extra, String recordId, String spaceId, int limitType,
                                       int ignoreSpaceLogic, CloudIOFile file) {
        // Same as updateCloudIoFile plus space_id and ignore_space_logic; file_size is left alone.
        ContentValues values = state(status, errorCode, subErrorCode, errorMsg, updateTime);
        values.put("priority", priority);
        values.put("extra", extra);
        values.put("record_id", recordId);
        values.put("space_id", spaceId);
        values.put("limit_type", limitType);
        values.put("ignore_space_logic", ignoreSpaceLogic);
        return updateById(values, file);
    }

    @Override
    public int updateFileSize(long fileSize, CloudIOFile file) {
        // The partial updates from here on touch only the columns they put; status and error
        // columns are untouched.
        ContentValues values = new ContentValues();
        values.put("file_size", fileSize);
        return updateById(values, file);
    }

    @Override
    public int updateCacheUri(String cacheUri, CloudIOFile file) {
        ContentValues values = new ContentValues();
        values.put("cache_uri", cacheUri);
        return updateById(values, file);
    }

    @Override
    public int updateFileUrlAndSize(String ioUrl, long fileSize, CloudIOFile file) {
        ContentValues values = new ContentValues();
        values.put("io_url", ioUrl);
        values.put("file_size", fileSize);
        return updateById(values, file);
    }

    @Override
    public int saveExistingFile(String cloudId, String checkPayload, CloudIOFile file) {
        ContentValues values = new ContentValues();
        values.put("cloud_id", cloudId);
        values.put("check_payload", checkPayload);
        return updateById(values, file);
    }

    @Override
    public int saveSliceRuleInfo(String sliceRuleId, String userRoute, CloudIOFile file) {
        ContentValues values = new ContentValues();
        values.put("slice_rule_id", sliceRuleId);
        values.put("user_route", userRoute);
        return updateById(values, file);
    }

    @Override
    public int saveSpaceInfo(String spaceId, String serverExtra, CloudIOFile file) {
        ContentValues values = new ContentValues();
        values.put("space_id", spaceId);
        values.put("server_extra", serverExtra);
        return updateById(values, file);
    }

    @Override
    public int recordInitUploadUrls(String ioUrl, String completeUrl, CloudIOFile file) {
        ContentValues values = new ContentValues();
        values.put("io_url", ioUrl);
        values.put("complete_url", completeUrl);
        return updateById(values, file);
    }

    @Override
    public int updateCloudIOFileInfo(String spaceId, String cloudId, String checkPayload, String ioUrl, String completeUrl,
                                     String userRoute, String serverExtra, CloudIOFile file) {
        ContentValues values = new ContentValues();
        values.put("space_id", spaceId);
        values.put("cloud_id", cloudId);
        values.put("check_payload", checkPayload);
        values.put("io_url", ioUrl);
        values.put("complete_url", completeUrl);
        values.put("user_route", userRoute);
        values.put("server_extra", serverExtra);
        return updateById(values, file);
    }

    /**
     * Runs one update per id and sums the counts; an empty list returns 0 and a null list throws.
     * A repeated id adds nothing the second time because its rows already hold '': ["a","a"] over
     * three rows with "a" gives 3 + 0 = 3.
     */
    @Override
    public int clearUploadSpaceId(List<String> spaceIds) {
        int count = 0;
        for (String spaceId : spaceIds) {
            ContentValues values = new ContentValues();
            values.put("space_id", "");
            // Rows already cleared are matched again only if "" itself is in the list.
            count += dao().update(values, "space_id = ?", new Object[]{spaceId});
        }
        return count;
    }

    @Override
    public CloudIOFile getTaskRecord(CloudIOFile file) {
        // The same lookup as queryExistCloudIOFile.
        return queryExistCloudIOFile(file);
    }

    @Override
    public CloudIOFile queryExistCloudIOFile(CloudIOFile file) {
        List<CloudIOFile> found;
        // Any type other than upload, including an unknown value, takes the download key.
        if (file.getType() == CloudIOType.UPLOAD.getType()) {
            // An upload is identified by its source uri and content hash; "_id DESC" with limit 1
            // returns the newest row when several share the key: matches with ids 4 and 9 give 9.
            found = dao().query("type = ? AND module = ? AND zone = ? AND file_uri = ? AND md5 = ?",
                    new Object[]{file.getType(), file.getModule(), file.getZone(), file.getFileUri(), file.getMd5()}, "_id DESC", 1);
        } else {
            // A download is identified by the cloud object, its thumb info and the local target
            // path, so the same cloud file saved to two paths makes two records.
            found = dao().query("type = ? AND module = ? AND zone = ? AND cloud_id = ? AND thumb_info = ? AND file_path = ?",
                    new Object[]{file.getType(), file.getModule(), file.getZone(), file.getCloudId(), file.getCloudThumbInfo(),
                            file.getFilePath()}, "_id DESC", 1);
        }
        // null when nothing matches, so callers must check before use.
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public CloudIOFile queryCloudIOFile(CloudIOFile file) {
        // The same lookup again; all three lookup names give identical results.
        return queryExistCloudIOFile(file);
    }

    @Override
    public List<CloudIOFile> queryByModule(String module) {
        // No ordering and a limit of 0, as in every whole-list query here; only queryByModuleLimit
        // orders and caps.
        return dao().query("module = ?", new Object[]{module}, null, 0);
    }

    @Override
    public List<CloudIOFile> queryByModuleZone(String module, String zone) {
        return dao().query("module = ? AND zone = ?", new Object[]{module, zone}, null, 0);
    }

    @Override
    public List<CloudIOFile> queryByModuleLimit(String module, int limit) {
        // Newest update_time first, so a limit of 5 gives the five most recently touched rows of
        // the module.
        return dao().query("module = ?", new Object[]{module}, "update_time DESC", limit);
    }

    @Override
    public List<CloudIOFile> queryExpired(long expiredTime) {
        // Strictly older: with expiredTime 1000 a row at 999 is returned and one at 1000 is not.
        return dao().query("update_time < ?", new Object[]{expiredTime}, null, 0);
    }

    @Override
    public List<CloudIOFile> queryReleaseSpaceFiles() {
        return dao().query(RELEASE_SPACE, new Object[]{CloudIOType.UPLOAD.getType(), CloudIOStatus.SUCCESS.getStatus()}, null, 0);
    }

    @Override
    public List<CloudIOFile> queryReleaseSpaceFilesByModule(String module) {
        // The module placeholder comes after the two in RELEASE_SPACE, so the arguments keep type,
        // status, module order; the zone query below adds zone last in the same way.
        return dao().query(RELEASE_SPACE + " AND module = ?",
                new Object[]{CloudIOType.UPLOAD.getType(), CloudIOStatus.SUCCESS.getStatus(), module}, null, 0);
    }

    @Override
    public List<CloudIOFile> queryReleaseSpaceFilesByModuleZone(String module, String zone) {
        return dao().query(RELEASE_SPACE + " AND module = ? AND zone = ?",
                new Object[]{CloudIOType.UPLOAD.getType(), CloudIOStatus.SUCCESS.getStatus(), module, zone}, null, 0);
    }

    @Override
    public int queryCount() {
        return dao().count();
    }

    @Override
    public int deleteAll() {
        // A null selection deletes every row, but only in this helper's database type.
        return dao().delete(null, null);
    }

    @Override
    public int deleteByModule(String module) {
        return dao().delete("module = ?", new Object[]{module});
    }

    @Override
    public int deleteByModuleZone(String module, String zone) {
        return dao().delete("module = ? AND zone = ?", new Object[]{module, zone});
    }

    @Override
    public int deleteCloudIOFile(CloudIOFile file) {
        // Removes the row by id only, as BY_ID does for updates.
        return dao().delete(BY_ID, new Object[]{file.getId()});
    }
}
