// The cloud sync SDK's call precondition (CloudPreconditions), missing from the first commit: written from its callers.
package com.calvatro;

import android.os.Looper;

/**
 * Blocking SDK calls must not run on the main thread.
 */
public final class CloudPreconditions {
    private CloudPreconditions() {
    }

    /**
     * With false the check does nothing. With true it throws IllegalStateException when the
     * current thread's looper is the main looper; a background thread without a looper has a null
     * myLooper and passes.
     */
    public static void check(boolean notOnMainThread) {
        if (notOnMainThread && Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("must not be called on the main thread");
        }
    }
}
