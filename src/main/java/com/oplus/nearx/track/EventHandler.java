/*
 * Base class for record delivery: handleEvent reports success, and setInstance stores one shared
 * handler that DefaultEventHandler tries first.
 */
package com.oplus.nearx.track;

import com.oplus.nearx.track.internal.db.EventRecord;

public abstract class EventHandler {
    protected static EventHandler instance;

    public abstract boolean handleEvent(EventRecord eventRecord);

    public static void setInstance(EventHandler handler) {
        instance = handler;
    }
}
