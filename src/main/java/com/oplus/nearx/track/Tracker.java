/*
 * Binds a module id to an ExceptionProvider. create passes the context to ContextHolder, which
 * keeps the first one. attachProvider builds the CrashProcessor and registers the tracker with the
 * CrashHandler singleton, which installs the crash handler on first use.
 */
package com.oplus.nearx.track;

import android.content.Context;

import com.oplus.nearx.track.internal.ContextHolder;
import com.oplus.nearx.track.internal.CrashHandler;
import com.oplus.nearx.track.internal.CrashProcessor;

public class Tracker {

    private long moduleId;
    private CrashProcessor processor;

    private Tracker(Context context, long moduleId) {
        ContextHolder.init(context);
        this.moduleId = moduleId;
    }

    public static Tracker create(Context context, long moduleId) {
        return new Tracker(context, moduleId);
    }

    public CrashProcessor getProcessor() {
        return processor;
    }

    public void attachProvider(ExceptionProvider provider) {
        this.processor = new CrashProcessor(moduleId, provider);
        CrashHandler.getInstance().addTracker(this);
    }
}
