// The cloud sync SDK's slice table DAO interface (CloudSliceFileDao), missing from the first commit: written from its callers.
package com.calvatro;

import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;

import java.util.List;

/**
 * Slices of the file transfers (table CloudSliceFile).
 */
public interface CloudSliceFileDao {
    void insertAll(List<CloudSliceFile> sliceFileList);

    /**
     * The new status and error details come first and the row keys (task id, then slice number)
     * last; every argument but errorMsg is numeric, so a swapped pair still compiles and must be
     * checked by hand.
     */
    int updateStatusByNumber(int status, int errorCode, String errorMsg, long taskId, int sliceNumber);

    int updateSliceStatus(int status, long taskId, int sliceNumber);

    int updateStatusByStatus(int toStatus, int errorCode, String errorMsg, long taskId, int fromStatus);

    /**
     * Same argument order as updateStatusByStatus, but with two from-status values instead of one.
     */
    int updateStatusIfMatches(int toStatus, int errorCode, String errorMsg, long taskId, int fromStatusA, int fromStatusB);

    int updateTaskStatus(int status, int errorCode, String errorMsg, long taskId);

    int deleteByTaskId(long taskId);

    int deleteAll();

    int getCount();

    List<CloudSliceFile> getSlicesByTaskId(long fileTaskId);
}
