/*
 * Chooses a record counter once, at construction, from the database-record setting in
 * ContentConfig. It returns that same instance on every call, so a later change to the setting
 * does not switch counters.
 */
package com.oplus.nearx.track.internal.record;

import com.oplus.nearx.track.internal.common.content.ContentConfig;
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao;

public class RecordCounterFactory {
    private RecordCounter counter;
    public RecordCounterFactory(TrackEventDao trackDao){
        if(ContentConfig.dbRecordConfig.isDbRecordEnabled()){
            counter = new DbRecordCounter(trackDao);
        }else{
            counter = new StorageRecordCounter();
        }
    }
    public RecordCounter getCounter(){
        return counter;
    }
}
