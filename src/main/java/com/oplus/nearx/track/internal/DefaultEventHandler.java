/*
 * Delivers a record through the handler set by EventHandler.setInstance if one exists and accepts
 * it, and otherwise through the statistics handler; success from either counts as delivered.
 */
package com.oplus.nearx.track.internal;

import com.oplus.nearx.track.EventHandler;
import com.oplus.nearx.track.internal.db.EventRecord;

class DefaultEventHandler extends EventHandler {
    @Override
    public boolean handleEvent(EventRecord eventRecord) {
        if (instance != null) {
            if (instance.handleEvent(eventRecord)) {
                return true;
            }
        }
        return StatisticsEventHandler.getInstance().handleEvent(eventRecord);
    }
}
