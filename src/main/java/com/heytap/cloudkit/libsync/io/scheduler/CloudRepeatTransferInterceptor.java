/*
 * Limits how often the same file can be transferred in one calendar day, using one database row
 * per transfer key that stores the last transfer time and the day's success and failure counts.
 * recordTransferResult runs after a transfer and inserts or updates that row; intercept runs
 * before a transfer, resets a row left over from an earlier day and compares its counts with the
 * configured limits. removeExpiredRecord and removeRecords delete rows. Database errors are logged
 * and swallowed, so a failed query behaves like "no record": the transfer is allowed and the next
 * result is inserted fresh.
 */
package com.heytap.cloudkit.libsync.io.scheduler;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOType;
import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.db.io.CloudTransferRecordEntity;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudBizError;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.AppContextHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CloudRepeatTransferInterceptor {
    private static final String TAG = "CloudTransferInterceptor";

    private CloudRepeatTransferInterceptor() {

    }

    /**
     * Requires AppContextHolder.get() to return a context with a repeat-file config.
     */
    private static int getMaxFailCount() {
        return AppContextHolder.get().getCloudRepeatFileConfig().getMaxFailCount();
    }

    private static int getMaxSuccessCount() {
        return AppContextHolder.get().getCloudRepeatFileConfig().getMaxSuccessCount();
    }

    /**
     * Local midnight of today; milliseconds are not reset, so the value carries the current
     * millisecond within that first second.
     */
    public static long getTodayStartTime() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * isSuccess and isSuccess ^ 1 give the success and failure counts of a new row: 1 and 0 after
     * a success, 0 and 1 after a failure.
     */
    private static void insert(CloudDataType cloudType, CloudIOFile cloudIOFile, CloudKitError cloudKitError) {
        long currentTimeMillis = System.currentTimeMillis();
        int isSuccess = cloudKitError.isSuccess() ? 1 : 0;
        CloudTransferRecordEntity cloudTransferRecordEntity = new CloudTransferRecordEntity(cloudIOFile.getKey(cloudType), cloudIOFile.getType(), cloudIOFile.getFileSize(),
                currentTimeMillis, isSuccess, isSuccess ^ 1);
        CloudIOLogger.d(TAG, "insert " + cloudTransferRecordEntity);
        try {
            CloudDataBase.getInstance(cloudType).getCloudTransferRecordDao().insert(cloudTransferRecordEntity);
        } catch (Exception e) {
            CloudIOLogger.e(TAG, "insert exception " + e.getMessage());
        }
    }

    /**
     * Only the first row for the key is checked; no row, or a failed query, means the transfer is
     * allowed.
     */
    public static CheckRepeatResult intercept(CloudDataType cloudType, CloudIOFile cloudIOFile) {
        long currentData = System.currentTimeMillis();
        List<CloudTransferRecordEntity> cloudTransferRecordEntityList = query(cloudType, cloudIOFile);
        if (cloudTransferRecordEntityList.isEmpty()) {
            return CheckRepeatResult.getUnInterceptResult();
        }
        CloudTransferRecordEntity dbRecord = cloudTransferRecordEntityList.get(0);
        if (!isSameDay(currentData, dbRecord.transferData)) {
            CloudIOLogger.e(TAG, "not intercept currentData:" + currentData + ", dbRecord" + dbRecord);
            try {
                // Setting time and both counts to 0 clears the old day; because the time is now 0,
                // the next updateRecord sees a different day and starts counting from that result.
                CloudDataBase.getInstance(cloudType).getCloudTransferRecordDao().update(0, 0, 0, dbRecord.key);
            } catch (Exception e) {
                CloudIOLogger.e(TAG, "updateRecord exception " + e.getMessage());
            }
            return CheckRepeatResult.getUnInterceptResult();
        }
        return isExceedMaxCount(dbRecord);
    }

    /**
     * The success limit is checked first, so a row at both limits reports (true, true); e.g.
     * limits 3 and 5 with counts 3 and 0 give (true, true), counts 1 and 5 give (true, false),
     * counts 1 and 4 give (false, false).
     */
    private static CheckRepeatResult isExceedMaxCount(CloudTransferRecordEntity cloudTransferRecordEntity) {
        int maxSuccessCount = getMaxSuccessCount();
        int maxFailCount = getMaxFailCount();
        CloudIOLogger.d(TAG, "isExceedMaxCount " + cloudTransferRecordEntity
                + ", maxSuccessCount:" + maxSuccessCount + ", maxFailCount:" + maxFailCount);
        if (cloudTransferRecordEntity.successCount >= maxSuccessCount) {
            CloudIOLogger.e(TAG, "isExceedMaxCount true successCount:" + cloudTransferRecordEntity.successCount + ">=" + maxSuccessCount);
            return new CheckRepeatResult(true, true);
        }
        boolean isIntercept = cloudTransferRecordEntity.failCount >= maxFailCount;
        if (isIntercept) {
            CloudIOLogger.e(TAG, "isExceedMaxCount true failCount:" + cloudTransferRecordEntity.failCount + ">=" + maxFailCount);
        }
        return new CheckRepeatResult(isIntercept, false);
    }

    /**
     * Compares year, month and day in the default time zone, so the time zone in effect decides
     * where a day ends.
     */
    private static boolean isSameDay(long date1, long date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(date2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Errors become an empty list, which intercept treats as "allow" and recordTransferResult
     * treats as "insert".
     */
    private static List<CloudTransferRecordEntity> query(CloudDataType cloudType, CloudIOFile cloudIOFile) {
        try {
            return CloudDataBase.getInstance(cloudType).getCloudTransferRecordDao().queryByKey(cloudIOFile.getKey(cloudType));
        } catch (Exception e) {
            CloudIOLogger.e(TAG, "query exception:" + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Transfers stopped by a limit or by hand are not counted as successes or failures.
     */
    public static void recordTransferResult(CloudDataType cloudType, CloudIOFile cloudIOFile, CloudKitError cloudKitError) {
        if (cloudKitError.getBizErrorCode() == CloudBizError.LIMIT_STOP.getCode() ||
                cloudKitError.getBizErrorCode() == CloudBizError.MANUAL_STOP.getCode()) {
            return;
        }
        // Failed uploads are never recorded, so the failure limit can only be reached by other
        // transfer types; successful uploads still count.
        if (cloudIOFile.getType() == CloudIOType.UPLOAD.getType() && !cloudKitError.isSuccess()) {
            return;
        }
        List<CloudTransferRecordEntity> cloudTransferRecordEntityList = query(cloudType, cloudIOFile);
        if (cloudTransferRecordEntityList.isEmpty()) {
            insert(cloudType, cloudIOFile, cloudKitError);
            return;
        }
        CloudTransferRecordEntity cloudTransferRecordEntity = cloudTransferRecordEntityList.get(0);
        updateRecord(cloudTransferRecordEntity, cloudType, cloudKitError);
    }

    /**
     * Deletes rows whose time is before today's start, leaving only rows of the current day.
     */
    public static void removeExpiredRecord(CloudDataType cloudType) {
        long todayStartTime = getTodayStartTime();
        try {
            CloudIOLogger.i(TAG, "removeExpiredRecord todayStartTime:" + todayStartTime + ", count:" + CloudDataBase.getInstance(cloudType).getCloudTransferRecordDao().deleteBefore(todayStartTime));
        } catch (Exception e) {
            CloudIOLogger.i(TAG, "removeExpiredRecord cloudDataType:" + cloudType + ", msg:" + e.getMessage());
        }
    }

    public static void removeRecords(CloudDataType cloudType) {
        try {
            CloudIOLogger.i(TAG, "removeRecords count:" + CloudDataBase.getInstance(cloudType).getCloudTransferRecordDao().deleteAll());
        } catch (Exception e) {
            CloudIOLogger.e(TAG, "removeRecords exception cloudDataType:" + cloudType + ", " + e.getMessage());
        }
    }

    /**
     * Same day: increment the matching count; new day: the counts restart from this single result.
     */
    private static void updateRecord(CloudTransferRecordEntity dbRecord, CloudDataType cloudType, CloudKitError cloudKitError) {
        long currentData = System.currentTimeMillis();
        if (isSameDay(currentData, dbRecord.transferData)) {
            if (cloudKitError.isSuccess()) {
                dbRecord.successCount++;
            } else {
                dbRecord.failCount++;
            }
            // The stored time moves to now, so the next same-day check compares against the latest
            // transfer.
            dbRecord.transferData = currentData;
            CloudIOLogger.d(TAG, "updateRecord same day " + dbRecord);
        } else {
            // 新的一天重新计数，只记录本次结果
            dbRecord.successCount = cloudKitError.isSuccess() ? 1 : 0;
            dbRecord.failCount = cloudKitError.isSuccess() ? 0 : 1;
            dbRecord.transferData = currentData;
            CloudIOLogger.d(TAG, "updateRecord not same day dbRecord" + dbRecord);
        }

        try {
            // Writes time and counts back by key; the returned row count is only logged.
            int result = CloudDataBase.getInstance(cloudType).getCloudTransferRecordDao().update(dbRecord.transferData, dbRecord.successCount, dbRecord.failCount, dbRecord.key);
            CloudIOLogger.d(TAG, "result:" + result + ", update:" + dbRecord);
        } catch (Exception e) {
            CloudIOLogger.e(TAG, "updateRecord exception:" + e.getMessage());
        }
    }
}
