// The cloud sync SDK's transfer record DAO interface (TrackDao), missing from the first commit: written from its callers.
package com.calvatro;

import com.heytap.cloudkit.libcommon.db.io.CloudTransferRecordEntity;

import java.util.List;

/**
 * Daily transfer counts per file (table CloudTransferRecordEntity).
 */
public interface TrackDao {
    /**
     * Returns nothing, unlike the int-returning update and delete methods.
     */
    void insert(CloudTransferRecordEntity entity);

    int update(long data, int successCount, int failCount, String key);

    int deleteBefore(long data);

    int deleteAll();

    /**
     * Returns a list, so a key can match any number of rows, including none.
     */
    List<CloudTransferRecordEntity> queryByKey(String key);
}
