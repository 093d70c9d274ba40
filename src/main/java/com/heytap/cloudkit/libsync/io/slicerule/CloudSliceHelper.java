/*
 * Builds and stores the list of slices for one transfer task so that a transfer can resume. The
 * slices are kept in the slice-file table of the database that the data type selects.
 * getAllCloudSliceFileList reuses the stored slices when their count matches, and otherwise
 * deletes them and builds a fresh list. updateCloudSliceFileList writes slice rows for the slice
 * numbers it is given. Both methods take chunk sizes from CloudSliceRuleController.getChunkSize,
 * and slice numbers are stored starting at 1.
 */
package com.heytap.cloudkit.libsync.io.slicerule;

import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

import java.util.ArrayList;
import java.util.List;

public class CloudSliceHelper {

    private static final String TAG = "CloudSliceHelper";

    private CloudSliceHelper(){

    }

    public static List<CloudSliceFile> getAllCloudSliceFileList(long fileSize,
        long resultSliceSize,
        int slicedCount, CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        CloudDataBase cloudDataBase = CloudDataBase.getInstance(cloudDataType);
        List<CloudSliceFile> resumeCloudSliceFileList = cloudDataBase.getCloudSliceFileDao()
            .getSlicesByTaskId(cloudIOFile.getId());
        int resumeCloudSliceFileListSize = resumeCloudSliceFileList.size();
        // stored slices that do not match the current slice count are discarded
        if (!resumeCloudSliceFileList.isEmpty() && resumeCloudSliceFileListSize != slicedCount) {
            // Emptying the list makes the next block rebuild and insert a full set, after the
            // stale rows have been deleted.
            resumeCloudSliceFileList.clear();
            int resultDelete = cloudDataBase.getCloudSliceFileDao().deleteByTaskId(cloudIOFile.getId());
            CloudIOLogger.e(TAG, "getAllCloudSliceFileList resume not same file resumeCloudSliceFileListSize:"
                + resumeCloudSliceFileListSize
                + " != sliceCount:"
                + slicedCount + ", deleteResult:" + resultDelete);
        }
        if (resumeCloudSliceFileList.isEmpty()) {
            // Slices are numbered from 1, and only the last one gets the remainder. For example, a
            // 10 MB file with 4 MB slices and a count of 3 gives chunks of 4, 4 and 2 MB.
            for (int sliceIndex = 0; sliceIndex < slicedCount; sliceIndex++) {
                long chunkSize = CloudSliceRuleController
                    .getChunkSize((sliceIndex == slicedCount - 1), resultSliceSize, slicedCount,
                        fileSize);
                resumeCloudSliceFileList.add(
                    new CloudSliceFile(cloudIOFile.getId(), resultSliceSize, sliceIndex + 1,
                        chunkSize));
            }
            // Rows are inserted only when the list was just built; a reused list is returned as
            // read.
            cloudDataBase.getCloudSliceFileDao().insertAll(resumeCloudSliceFileList);
        }
        return resumeCloudSliceFileList;
    }

    public static void updateCloudSliceFileList(List<Integer> collectDownInts, CloudIOFile cloudIOFile, long fileSize,
        long resultSliceSize,
        int slicedCount, CloudDataType cloudDataType) {
        List<CloudSliceFile> cloudSliceFileList = new ArrayList<>();
        // Each value is a 1-based slice number, so a slice is the last one when its number equals
        // slicedCount.
        for (Integer current : collectDownInts) {
            long chunkSize = CloudSliceRuleController
                .getChunkSize((current == slicedCount), resultSliceSize, slicedCount, fileSize);
            cloudSliceFileList.add(
                new CloudSliceFile(cloudIOFile.getId(), resultSliceSize, current, chunkSize));
        }
        CloudDataBase cloudDataBase = CloudDataBase.getInstance(cloudDataType);
        cloudDataBase.getCloudSliceFileDao().insertAll(cloudSliceFileList);
    }

}
