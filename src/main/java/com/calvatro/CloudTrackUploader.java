/*
 * Stores tracking records and uploads stored log records in batches. track() hands each record to
 * TrackUriProvider on the stat thread. commit() first checks the network flag, which init() copies
 * from the cloud config or the setter sets. It then counts stored rows in the public database's
 * TransferRecordDao and uploads once the count reaches a threshold. After each successful upload
 * the batch is deleted, and further batches follow while full ones keep coming back.
 */
package com.calvatro;

import android.app.Application;

import com.heytap.cloudkit.libcommon.config.CloudConfig;
import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.db.CloudDataBaseType;
import com.heytap.cloudkit.libcommon.db.CloudPublicBase;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudServerConfig;
import com.heytap.cloudkit.libcommon.track.CloudTrackType;

import java.util.List;

public class CloudTrackUploader implements CloudTrackApi {

    private boolean enableRequestNet;
    /**
     * Holder idiom: the DAO is looked up only when getDao() first touches this class, and the JVM
     * runs that class initialization once, even under concurrent callers.
     */
    private static class PublicDbHolder {
        public static final TransferRecordDao dao =
                ((CloudPublicBase) CloudDataBase.getInstance(CloudDataBaseType.PUBLIC)).S();
    }

    private TransferRecordDao getDao() {
        return PublicDbHolder.dao;
    }

    private static void uploadRecord(TrackRecord record) {
        TrackUriProvider.track(record);
    }

    private void uploadIfNeeded(boolean forceUpload) {
        CloudServerConfig cloudServerConfig = AppContext.getServerConfig();
        // 300 is used only when no server config is available; otherwise the server's
        // minUploadCount replaces it and serves both as the threshold and the batch size.
        int minTrackUploadCount = 300;
        if (cloudServerConfig != null) {
            minTrackUploadCount = cloudServerConfig.minUploadCount;
        }
        // A forced commit skips the count check, so a batch is uploaded even if fewer rows than
        // the threshold are stored.
        if (forceUpload) {
            uploadBatch(minTrackUploadCount);
            return;
        }
        int queryCount = getDao().count();
        NetRequestLogger.debug("CloudTrack", "commit queryCount = " + queryCount +
                ",minTrackUploadCount = " + minTrackUploadCount);
        // With a threshold of 300, a count of 299 uploads nothing and leaves the rows for a later
        // commit.
        if (queryCount >= minTrackUploadCount) {
            uploadBatch(minTrackUploadCount);
        }
    }

    /**
     * Uploads one batch of LOG-type rows queried with the threshold, deletes them only after a
     * successful upload, and repeats while batches come back full.
     */
    private void uploadBatch(int minTrackUploadCount) {

        List<TrackRecord> list =
                getDao().query(CloudTrackType.LOG.ordinal(), minTrackUploadCount);
        NetRequestLogger.debug("CloudTrack", "query size = " + list.size() +
                ",minTrackUploadCount = " + minTrackUploadCount);
        if (list.isEmpty()) {
            return;
        }
        boolean upload = TrackUriProvider.upload(list);
        NetRequestLogger.debug("CloudTrack", "upload result = " + upload);
        // On a failed upload the rows are kept, so the next commit retries them.
        if (!upload) {
            return;
        }
        int res = getDao().delete(list);
        NetRequestLogger.debug("CloudTrack", "delete result = " + res);
        // A batch of exactly the threshold size suggests more rows remain, so another batch
        // follows. A shorter batch, or a delete that removed nothing, ends the recursion.
        if (res > 0 && list.size() == minTrackUploadCount) {
            uploadBatch(minTrackUploadCount);
        }
    }

    @Override
    public void setEnableRequestNet(boolean enableRequestNet) {
        this.enableRequestNet = enableRequestNet;
    }
    
    @Override
    public void commit(boolean forceUpload) {
        NetRequestLogger.debug("CloudTrack", "commit mEnableRequestNet = " + this.enableRequestNet +
                "forceUpload = " + forceUpload);
        // With networking disabled, commit does nothing and stored records stay in the database.
        if (!this.enableRequestNet) {
            return;
        }
        ThreadUtils2.executeStat(() -> {
            uploadIfNeeded(forceUpload);
        });
    }

    @Override
    public void track(TrackRecord r) {
        ThreadUtils2.executeStat(() -> uploadRecord(r));
    }

    @Override
    public void init(Application application, boolean isDebug) {
        CloudConfig cloudConfig = AppContext.getCloudConfig();
        if (cloudConfig == null) {
            return;
        }
        this.enableRequestNet = cloudConfig.isEnableRequestNet();
    }
}
