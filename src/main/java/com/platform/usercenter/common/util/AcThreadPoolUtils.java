/*
 * Provides the SDK's executors and two blocking helpers that turn a callback-style task into a
 * synchronous wait with a timeout. runOnSchedulerThread and runOnSchedulerCallBackThread each run
 * tasks one at a time, in submission order, on their own thread. execute, runOnNewThread and
 * runOnRequestThread share one cached pool that adds threads as needed. runOnMainThread runs
 * inline on the main thread and posts otherwise. Nothing here shuts the executors down.
 */
package com.platform.usercenter.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import com.calvatro.ResultSubmitter;

import kotlin.jvm.functions.Function1;

/**
 * Threads of the account SDK: one serial scheduler thread that owns the request bookkeeping, a pool
 * for the requests themselves, a serial thread for the callbacks, and the main thread.
 */
public final class AcThreadPoolUtils {

    public static final AcThreadPoolUtils INSTANCE = new AcThreadPoolUtils();

    public static final ExecutorService pool = Executors.newCachedThreadPool();

    private static final ExecutorService scheduler = Executors.newSingleThreadExecutor();
    private static final ExecutorService callbackThread = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so posted runnables run on the main thread in post order.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Lets the task of {@link #awaitWithTimeout} release the waiting thread. */
    public interface Completer {
        void complete(Object result);
    }

    private AcThreadPoolUtils() {
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this method returns. From any other
        // thread it runs later.
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnNewThread(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void runOnSchedulerThread(Runnable runnable) {
        scheduler.execute(runnable);
    }

    public static void runOnRequestThread(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void runOnSchedulerCallBackThread(Runnable runnable) {
        callbackThread.execute(runnable);
    }

    /**
     * Runs task, which gets a submitter, and blocks the calling thread until a result is submitted
     * or timeoutMillis passed; returns null on timeout.
     */
    public static <T> T submitAndWait(long timeoutMillis, Function1<? super ResultSubmitter<T>, ?> task) {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<T> ref = new AtomicReference<>();
        // Submitting stores the result and opens the latch. A second submission overwrites the
        // stored value, and one arriving after the wait has ended is lost.
        task.invoke((ResultSubmitter<T>) result -> {
            ref.set(result);
            latch.countDown();
        });
        try {
            // The await result is ignored, so a timeout just leaves ref empty. Null therefore
            // means timeout unless the task submitted null itself. An interrupt restores the flag
            // and returns whatever was submitted so far.
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return ref.get();
    }

    public static <T> T waitForResult(long timeoutMillis, Function1<? super ResultSubmitter<T>, ?> task) {
        return submitAndWait(timeoutMillis, task);
    }

    /** Runs task, which gets a completer, and waits at most timeoutMillis for it to complete. */
    public static void awaitWithTimeout(long timeoutMillis, Function1<? super Completer, ?> task) {
        final CountDownLatch latch = new CountDownLatch(1);
        // The task runs before the main-thread check, so on the main thread it still starts but
        // the caller returns without waiting. The value passed to complete is discarded in every
        // case.
        task.invoke((Completer) result -> latch.countDown());
        if (isMainThread()) {
            // The task may need the main thread itself; waiting here would only run into the timeout.
            return;
        }
        try {
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
