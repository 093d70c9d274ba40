/*
 * Reads and stores slice rules in the public database and works out slicing figures from them. It
 * gives the latest rule id, whether a file counts as small, the slice size for a file size, the
 * number of slices and the byte length of each slice. saveSliceRule checks a rule and turns its
 * large-file rules into JSON before storing it. getSliceSize parses that JSON back and picks the
 * first tier whose max threshold is above the file size. All methods are static and keep no state
 * outside the database.
 */
package com.heytap.cloudkit.libsync.io.slicerule;

import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.bean.io.LargeFileRules;
import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.db.CloudDataBaseType;
import com.heytap.cloudkit.libcommon.db.CloudPublicBase;
import com.heytap.cloudkit.libcommon.db.io.CloudSliceRule;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.google.gson.reflect.TypeToken;
import com.calvatro.JsonUtil;

import java.util.Collections;
import java.util.List;

public class CloudSliceRuleController {

    private static final String TAG = "CloudSliceRuleController";

    /**
     * default 4M
     */
    private static final long DEFAULT_SMALLFILE_THRESHOLD = 4 * 1024 * 1024L;

    private CloudSliceRuleController() {
        throw new IllegalStateException("forbid new CloudSliceRuleController ");
    }

    /**
     * Slice rules live in the public database, which is cast to CloudPublicBase to reach its
     * slice-rule DAO.
     */
    private static CloudPublicBase getCloudDataBase() {
        return (CloudPublicBase) CloudDataBase.getInstance(CloudDataBaseType.PUBLIC);
    }

    /**
     * Returns the id of the rule the DAO reports as last. It returns an empty string when there is
     * no such rule or when its id or rules JSON is empty, so callers never get null.
     */
    public static String getLastSliceRuleId(String dbFileMd5, CloudDataType cloudDataType) {
        String lastSliceRuleId = null;
        CloudSliceRule cloudSliceRule = getCloudDataBase().getSliceRuleDao().queryLastSliceRule();
        if ( cloudSliceRule == null || TextUtils.isEmpty(cloudSliceRule.getRuleId()) || TextUtils.isEmpty(cloudSliceRule.getLargeFileRulesJson()) ) {
            CloudIOLogger.e(TAG, "getLastSliceRuleId refresh null");
        } else {
            lastSliceRuleId = cloudSliceRule.getRuleId();
            CloudIOLogger.i(TAG, "getLastSliceRuleId lastRuleID:" + lastSliceRuleId);
        }
        if (lastSliceRuleId == null) {
            lastSliceRuleId = "";
        }
        return lastSliceRuleId;
    }



    /**
     * Ceiling division: 10 MB split into 4 MB slices is 2 whole slices plus 1 for the 2 MB
     * remainder, which gives 3; an exact multiple adds nothing. sliceSize must not be zero, or the
     * division throws ArithmeticException.
     */
    public static int getSliceCount(long fileSize, long sliceSize) {
        return (int) (fileSize / sliceSize + (((fileSize % sliceSize) > 0) ? 1 : 0));
    }

    /**
     * Every slice except the last is resultSliceSize long, and the last takes what is left after
     * slicedCount - 1 full slices. For example, 10 MB with 4 MB slices and 3 slices gives 10 - 2*4
     * = 2 MB.
     */
    public static long getChunkSize(boolean isLastSlice, long resultSliceSize, int slicedCount, long fileSize) {
        long chunkSize = resultSliceSize;
        if ( isLastSlice ) {
            chunkSize = fileSize - (slicedCount - 1) * resultSliceSize;
        }
        return chunkSize;
    }

    /**
     * Same as the overload above, but the slice count is worked out from fileSize by
     * getSliceCount.
     */
    public static long getChunkSize(boolean isLastSlice, long resultSliceSize, long fileSize) {
        long chunkSize = resultSliceSize;
        if ( isLastSlice ) {
            int slicedCount = getSliceCount(fileSize, resultSliceSize);
            chunkSize = fileSize - (slicedCount - 1) * resultSliceSize;
        }
        return chunkSize;
    }

    /**
     * Returns 0 in three cases: the rule's JSON parses to null, no tier's threshold is above
     * fileSize, or any step throws. A missing rule makes the JSON read throw inside the try, so it
     * also ends as 0.
     */
    public static long getSliceSize(String sliceRuleId, long fileSize) {
        long sliceSize = 0;
        List<LargeFileRules> largeFileRulesList = null;
        CloudSliceRule cloudSliceRule = getCloudDataBase().getSliceRuleDao().querySliceRule(sliceRuleId);
        try {
            CloudIOLogger.i(TAG, "getSliceSize querySliceRule:" + cloudSliceRule);
            largeFileRulesList = JsonUtil.fromJson(cloudSliceRule.getLargeFileRulesJson(),
                    new TypeToken<List<LargeFileRules>>() {
                    }.getType());
            if ( largeFileRulesList == null ) {
                CloudIOLogger.e(TAG, "getSliceSize parseJson largeFileRulesList is null, sliceRuleId:" + sliceRuleId);
                return 0;
            }
            // The rules are sorted by their natural order, and the loop takes the first rule whose
            // maxThreshold is strictly greater than fileSize, so the first match in that order
            // wins.
            Collections.sort(largeFileRulesList);
            for ( LargeFileRules largeFileRules : largeFileRulesList ) {
                long maxThreshold = largeFileRules.getMaxThreshold();
                if ( fileSize < maxThreshold ) {
                    sliceSize = largeFileRules.getSliceSize();
                    break;
                }
            }
        } catch ( Exception e ) {
            CloudIOLogger.e(TAG, "getSliceSize e:" + e.getMessage());
        }
        return sliceSize;
    }

    /**
     * A file is small when fileSize is at or below the rule's threshold. When the rule is missing
     * or its threshold is not positive, the 4 MB default is used instead, so exactly 4,194,304
     * bytes still counts as small.
     */
    public static boolean isSmallFile(String sliceRuleId,long fileSize) {
        CloudSliceRule querySliceRule = getCloudDataBase().getSliceRuleDao().querySliceRule(sliceRuleId);
        if ( querySliceRule == null ) {
            CloudIOLogger.e(TAG, "isSmallFile querySliceRule is null");
            return fileSize <= DEFAULT_SMALLFILE_THRESHOLD;
        }
        CloudIOLogger.i(TAG, "isSmallFile fileSize:" + fileSize
                + ", smallFileThreshold:" + querySliceRule.getSmallFileThreshold()
                + ", DEFAULT_SMALLFILE_THRESHOLD:" + DEFAULT_SMALLFILE_THRESHOLD);
        if ( querySliceRule.getSmallFileThreshold() <= 0 ) {
            return fileSize <= DEFAULT_SMALLFILE_THRESHOLD;
        } else {
            return fileSize <= querySliceRule.getSmallFileThreshold();
        }
    }

    /**
     * Rules with no large-file rules, an empty id or a non-positive small-file threshold are only
     * logged and are not stored.
     */
    public static void saveSliceRule(CloudSliceRule cloudSliceRule) {
        if ( cloudSliceRule.getLargeFileRules().isEmpty()
                || TextUtils.isEmpty(cloudSliceRule.getRuleId())
                || cloudSliceRule.getSmallFileThreshold() <= 0 ) {
            CloudIOLogger.e(TAG, "saveSliceRule fail error cloudSliceRule:"
                    + cloudSliceRule);
            return;
        }
        // Stamps the save time and stores the large-file rules as JSON, which is the form
        // getSliceSize later parses.
        cloudSliceRule.setTime(System.currentTimeMillis());
        cloudSliceRule.setLargeFileRulesJson(JsonUtil.toJson(cloudSliceRule.getLargeFileRules()));
        long result = getCloudDataBase().getSliceRuleDao()
                .insertOrUpdate(cloudSliceRule);
        CloudIOLogger.i(TAG, "saveSliceRule result:" + result + " " + cloudSliceRule);
    }


}
