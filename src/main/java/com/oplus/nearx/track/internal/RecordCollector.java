/*
 * Builds at most one record per module id for a single crash.
 */
package com.oplus.nearx.track.internal;

import com.oplus.nearx.track.internal.db.EventRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RecordCollector {
    private List<CrashProcessor> processors;

    RecordCollector(List<CrashProcessor> processors) {
        this.processors = processors;
    }

    List<EventRecord> collect(Thread t, Throwable e) {
        Map<Long, EventRecord> records = new HashMap<>();
        for (CrashProcessor processor : processors) {
            // Every processor sees the exception and stores its stack trace even when it declines.
            // When several accepting processors share one module id, the first in list order keeps
            // its record.
            if (processor.handleException(t, e)) {
                EventRecord record = processor.buildRecord();
                if (records.containsKey(record.moduleId))
                    continue;
                records.put(record.moduleId, record);
            }
        }

        return new ArrayList<>(records.values());
    }
}
