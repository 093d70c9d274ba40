/*
 * Captures uncaught exceptions for every registered Tracker, stores them and uploads them later.
 * On the first getInstance call it installs itself as the default uncaught-exception handler and
 * remembers the previous one. A crash blocks the crashing thread while a single background
 * executor builds records from each tracker's processor and saves them to EventDatabase. The crash
 * then goes to the previous handler. Uploads are posted on the main looper but run on that same
 * executor, so saves and uploads never overlap.
 */
package com.oplus.nearx.track.internal;

import android.os.Handler;
import android.os.Looper;

import com.oplus.nearx.track.EventHandler;
import com.oplus.nearx.track.Tracker;
import com.oplus.nearx.track.internal.db.EventDatabase;
import com.oplus.nearx.track.internal.db.EventRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Tries the handler set through EventHandler.setInstance before the statistics handler.
     */
    private final EventHandler eventHandler = new DefaultEventHandler();
    private static volatile CrashHandler instance;
    private Set<Tracker> trackers = new HashSet<>();
    private ExecutorService executor;
    private Handler mainHandler;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The first upload of stored records runs 5 seconds after the handler is created.
        scheduleUpload(5000);
    }

    private void scheduleUpload(long delay) {
        // The delay is counted on the main looper, but the database work runs on the executor, off
        // the main thread.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        EventDatabase database = EventDatabase.getInstance();
                        EventDatabase.RecordIterator recordIterator = database.iterateRecords();
                        while (recordIterator.hasNext()) {
                            // A batch is removed only when every record in it was delivered;
                            // otherwise the upload stops and the records stay stored.
                            boolean delivered = true;
                            // Every record in the batch is tried even after a failure, so records
                            // already delivered in a kept batch are offered again on the next
                            // upload.
                            for (EventRecord record : recordIterator.next()) {
                                if (!eventHandler.handleEvent(record)) {
                                    delivered = false;
                                }
                            }
                            if (!delivered) {
                                break;
                            }
                            recordIterator.remove();
                        }

                    }
                });
            }
        }, delay);
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public synchronized void addTracker(Tracker tracker) {
        trackers.add(tracker);
    }

    private int uploadCounter = 0;

    @Override
    public void uncaughtException(final Thread t, final Throwable e) {

        // Copies the set so the executor thread iterates a fixed snapshot even if trackers are
        // added in the meantime.
        final Set<Tracker> trackerSnapshot = new HashSet<>(trackers);
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                List<CrashProcessor> processors = new ArrayList<>();
                for (Tracker tracker : trackerSnapshot) {
                    processors.add(tracker.getProcessor());
                }
                RecordCollector collector = new RecordCollector(processors);
                List<EventRecord> records = collector.collect(t, e);
                EventDatabase.getInstance().saveRecords(records);
                // Counts successful saves: saves 1 to 4 start no upload, and the fifth resets the
                // count to 0 and starts an immediate upload.
                uploadCounter++;
                if (uploadCounter >= 5) {
                    uploadCounter = 0;
                    scheduleUpload(0);
                }
                return true;
            }
        });
        executor.execute(task);
        try {
            // Blocks until the records are saved, so they are stored before the crash is passed
            // on.
            task.get();
        } catch (Exception ignore) {
            // Records could not be stored; still pass the crash on below.
        } finally {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    }
}
