// The cloud sync SDK's network thread (ThreadUtils2), missing from the first commit: written from its callers.
package com.calvatro;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils2 {
    /**
     * Cached pool: idle threads are reused and a new one is created whenever all are busy, so
     * network tasks never wait in a queue.
     */
    private static final ExecutorService NET = Executors.newCachedThreadPool();

    private ThreadUtils2() {
    }

    /** Runs a network task off the main thread. */
    public static void executeNet(Runnable runnable) {
        NET.execute(runnable);
    }
}
