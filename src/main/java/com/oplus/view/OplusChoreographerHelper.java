/*
 * Declares a helper for adding and removing vsync callbacks on an android.view.Choreographer. Its
 * constructor and both methods throw RuntimeException on every call.
 */
package com.oplus.view;

import android.view.Choreographer;

public class OplusChoreographerHelper {
    public OplusChoreographerHelper() {
        throw new RuntimeException("stub");
    }

    public void addVsyncDataCallback(Choreographer choreographer, IOplusVsyncCallback callback) {
        throw new RuntimeException("stub");
    }

    public void removeVsyncDataCallback(Choreographer choreographer, IOplusVsyncCallback callback) {
        throw new RuntimeException("stub");
    }

    public interface IOplusVsyncCallback {
        /**
         * onVsync is a default method that throws, so an implementation that doesn't override it
         * fails on its first callback.
         */
        default void onVsync(long timestampNanos, long vsyncId) {
            throw new RuntimeException("stub");
        }
    }
}
