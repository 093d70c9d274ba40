// The cloud sync SDK's track row DAO interface (TransferRecordDao), missing from the first commit: written from its callers.
package com.calvatro;

import com.heytap.cloudkit.libcommon.db.track.CloudTrackEntity;

import java.util.List;

/**
 * Statistics rows waiting for upload (table CloudTrackEntity).
 */
public interface TransferRecordDao {
    /**
     * Takes no type, unlike getTracksByType, so its count is not limited to one kind.
     */
    int getTrackCount();

    List<CloudTrackEntity> getTracksByType(int trackType, int trackCount);

    long insertTrack(CloudTrackEntity cloudTrackEntity);

    /**
     * Deletes by the entity objects passed in, such as those read with getTracksByType.
     */
    int deleteTracks(List<CloudTrackEntity> list);
}
