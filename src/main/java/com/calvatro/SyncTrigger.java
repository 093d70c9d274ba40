// The cloud sync SDK's statistics uploader (SyncTrigger), missing from the first commit: written from its callers.
package com.calvatro;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the SDK's statistics events. Nothing is uploaded: the events stay in memory (the most
 * recent ones) and go to the log.
 */
public final class SyncTrigger {
    private static final String TAG = "SyncTrigger";
    /**
     * Cap on events kept; once reached, each new event evicts the oldest, so the 201st track drops
     * the first.
     */
    private static final int MAX_EVENTS = 200;
    private static final SyncTrigger INSTANCE = new SyncTrigger();

    /**
     * Guarded by synchronizing on the list itself; remove(0) shifts every remaining element down
     * one slot.
     */
    private final List<TrackEvent> events = new ArrayList<>();
    private volatile boolean debug;
    private volatile CloudSyncLogger logger;

    private SyncTrigger() {
    }

    public static SyncTrigger getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug) {
        this.debug = debug;
    }

    public void setLogger(CloudSyncLogger logger) {
        this.logger = logger;
    }

    public void track(TrackEvent event) {
        if (event == null) {
            return;
        }
        synchronized (events) {
            if (events.size() >= MAX_EVENTS) {
                events.remove(0);
            }
            events.add(event);
        }
        // Logging runs outside the lock, so a slow logger never blocks other threads adding
        // events.
        if (debug) {
            Log.d(TAG, "track " + event);
        }
        // Read once so setLogger on another thread cannot null it between check and call.
        CloudSyncLogger current = logger;
        if (current != null) {
            current.log(Log.DEBUG, TAG, event.toString());
        }
    }

    /** Asks for an upload of the collected events; there is no statistics server to send to. */
    public void trigger(boolean force) {
        if (debug) {
            // Counts a copy from getEvents, taken under the lock.
            Log.d(TAG, "trigger force=" + force + ", events=" + getEvents().size());
        }
    }

    public List<TrackEvent> getEvents() {
        synchronized (events) {
            // A snapshot copy: callers iterate it without the lock, and changing it leaves the
            // store untouched.
            return new ArrayList<>(events);
        }
    }
}
