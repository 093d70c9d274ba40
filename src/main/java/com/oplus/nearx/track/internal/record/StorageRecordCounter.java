package com.oplus.nearx.track.internal.record;

import android.content.Context;

import com.oplus.nearx.track.internal.common.content.ContentConfig;
import com.oplus.nearx.track.internal.storage.data.adapter.StorageAdapter;

/**
 * Delegates to the StorageAdapter for the app's own package, looked up on every call.
 * ContentConfig's context must be set first, or getPackageName() throws on null.
 */
public class StorageRecordCounter implements RecordCounter{
    @Override
    public void reset(long time, int dataType, int uploadType) {
        Context appContext = ContentConfig.getContext();
        StorageAdapter adapter = StorageAdapter.getInstance(appContext,appContext.getPackageName());
        adapter.reset(time,dataType,uploadType);
    }

    @Override
    public int add(long time, int dataType, int uploadType, int count) {
        Context appContext = ContentConfig.getContext();
        StorageAdapter adapter = StorageAdapter.getInstance(appContext,appContext.getPackageName());
        return adapter.add(time,dataType,uploadType,count);
    }
}
