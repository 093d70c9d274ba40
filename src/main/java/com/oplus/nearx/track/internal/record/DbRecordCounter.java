/*
 * Keeps in-memory counts of stored track events, split by data type (tech or biz) and upload type
 * (timing or hash). Each count is loaded lazily from the database the first time it is used. After
 * that it is updated only in memory through add and reset.
 */
package com.oplus.nearx.track.internal.record;

import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi;

import java.util.concurrent.atomic.AtomicInteger;

public class DbRecordCounter implements RecordCounter {

    /**
     * -1 means the count has not been loaded from the database yet. The first add for that pair
     * fills it from the tables.
     */
    private final AtomicInteger bizTimingCount = new AtomicInteger(-1);
    private final AtomicInteger techTimingCount = new AtomicInteger(-1);
    private final AtomicInteger bizHashCount = new AtomicInteger(-1);
    private final AtomicInteger techHashCount = new AtomicInteger(-1);

    private final TrackEventDao trackDao;

    public DbRecordCounter(TrackEventDao trackDao) {
        this.trackDao = trackDao;
    }

    /**
     * Setting 0 rather than -1 marks the count as known, so later adds only accumulate and never
     * query again. Any data type other than TECH counts as biz. An upload type that is neither
     * TIMING nor HASH is ignored.
     */
    @Override
    public void reset(long time, int dataType, int uploadType) {
        if(dataType == DataType.TECH.value()){
            if(uploadType == UploadType.TIMING.value()){
                techTimingCount.set(0);
            }else if(uploadType == UploadType.HASH.value()){
                techHashCount.set(0);
            }
        }else{
            if(uploadType == UploadType.TIMING.value()){
                bizTimingCount.set(0);
            }else if(uploadType == UploadType.HASH.value()){
                bizHashCount.set(0);
            }
        }
    }

    @Override
    public int add(long time, int dataType, int uploadType, int count) {
        if(dataType == DataType.TECH.value()){
            if(uploadType == UploadType.TIMING.value()){
                if(techTimingCount.get() == -1){
                    // Timing events are counted across both the all-net and the wifi tables. Hash
                    // events are counted across their own two hash tables.
                    int timingCount = trackDao.queryEventCount(DataType.TECH.value(), TrackEventAllNet.class)
                            +trackDao.queryEventCount(DataType.TECH.value(), TrackEventWifi.class);
                    techTimingCount.set(timingCount);
                    return timingCount;
                }else{
                    return techTimingCount.addAndGet(count);
                }
            }else if(uploadType == UploadType.HASH.value()){
                if(techHashCount.get()==-1){
                    int hashCount = trackDao.queryEventCount(DataType.TECH.value(), TrackEventHashAllNet.class)
                            +trackDao.queryEventCount(DataType.TECH.value(), TrackEventHashWifi.class);
                    techHashCount.set(hashCount);
                    return hashCount;
                }else{
                    return techHashCount.addAndGet(count);
                }
            }
        }else{
            if(uploadType == UploadType.TIMING.value()){
                if(bizTimingCount.get()==-1){
                    int timingCount = trackDao.queryEventCount(DataType.BIZ.value(), TrackEventAllNet.class)
                            +trackDao.queryEventCount(DataType.BIZ.value(), TrackEventWifi.class);
                    bizTimingCount.set(timingCount);
                    return timingCount;
                }else{
                    return bizTimingCount.addAndGet(count);
                }
            }else if(uploadType == UploadType.HASH.value()){
                if(bizHashCount.get()==-1){
                    int hashCount = trackDao.queryEventCount(DataType.BIZ.value(), TrackEventHashAllNet.class)
                            +trackDao.queryEventCount(DataType.BIZ.value(),TrackEventHashWifi.class);
                    bizHashCount.set(hashCount);
                    return hashCount;
                }else{
                    return bizHashCount.addAndGet(count);
                }
            }
        }
        // Reached only for an unknown upload type. The count is returned unchanged and nothing is
        // stored.
        return count;
    }

}
