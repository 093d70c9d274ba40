/*
 * Hands Runnable and Callable work to lazily created, process-wide executors, one per kind of
 * work, and builds further pools on request. Every execute method drops a null command, creates
 * its pool on first use through double-checked locking on the class object, and wraps the command
 * so the worker thread sets the UserOpState flag before the command runs. Most pools are
 * CloudThreadPoolExecutor instances whose threads, core ones included, exit after 10 idle
 * milliseconds; overflow goes to a rejection handler that can notify tasks implementing
 * RejectedTask.
 */
package com.calvatro;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工具类，各线程池在首次使用时按用途懒加载创建。
 */
public class CloudThreadPoolUtil {

    /**
     * Single-thread executor behind executeIO, so IO tasks run one at a time in submission order.
     * Like every pool field here it is volatile, so the unlocked null check in its init method
     * sees a fully built executor.
     */
    private static volatile ExecutorService ioScheduler;

    /**
     * One thread with at most 99 queued tasks; anything beyond that goes to JobRejectionHandler,
     * which does not run or log it.
     */
    private static volatile ExecutorService logExecutor;

    /**
     * 5 core threads, at most 100, and a queue of 99. ThreadPoolExecutor fills core threads first,
     * then the queue, then extra threads: with none finishing, tasks 1-5 start threads, 6-104
     * wait, 105-199 start threads 6-100, and the 200th is rejected.
     */
    private static volatile ThreadPoolExecutor metaDataExecutor;

    /**
     * Single-thread executor that serializes tasks from executeMetaDataScheduler, unlike the
     * multi-thread metaDataExecutor.
     */
    private static volatile ExecutorService metaDataScheduler;

    /**
     * Same sizing as metaDataExecutor, so the same 200th-task rejection point applies.
     */
    private static volatile ThreadPoolExecutor netExecutor;

    /**
     * The queue is unbounded, so ThreadPoolExecutor never adds threads past the core size: at most
     * 5 run at once, and tasks are not rejected for capacity.
     */
    private static volatile ThreadPoolExecutor statExecutor;

    private static volatile ThreadPoolExecutor defaultExecutor;

    /**
     * Sets the caller's flag on the worker thread before the callable runs; the Future yields the
     * callable's result or its exception wrapped in ExecutionException.
     */
    public static <T> Future<T> submit(ExecutorService threadPool, boolean isUserOp, Callable<T> callable) {
        return threadPool.submit(new FlagCallable(isUserOp, callable));
    }

    public static void executeIO(final Runnable command) {
        executeIOWithFlag(true, command);
    }

    /**
     * A null command returns before the pool is created, so it never forces initialization.
     */
    public static void executeIOWithFlag(boolean isUserOp, final Runnable command) {
        if (command == null) {
            return;
        }
        initIOExecutor();
        ioScheduler.execute(new FlaggedRunnable(isUserOp, command));
    }

    public static void executeLog(final Runnable command) {
        if (command == null) {
            return;
        }
        // Log tasks always run with the flag set to false, whatever the caller's state.
        initLogExecutor();
        logExecutor.execute(new UnflaggedRunnable(command));
    }

    public static void executeMetaData(final Runnable command) {
        if (command == null) {
            return;
        }
        initMetaDataExecutor();
        // Metadata, scheduler, net, default and stat commands always run with the flag true; only
        // executeIOWithFlag and submit let the caller choose.
        metaDataExecutor.execute(new FlaggedRunnable(command));
    }

    public static void executeMetaDataScheduler(final Runnable command) {
        if (command == null) {
            return;
        }
        initMetaDataScheduler();
        metaDataScheduler.execute(new FlaggedRunnable(command));
    }

    public static void executeNet(final Runnable command) {
        if (command == null) {
            return;
        }
        initNetExecutor();
        netExecutor.execute(new FlaggedRunnable(command));
    }

    public static void executeDefault(final Runnable command) {
        if (command == null) {
            return;
        }
        initDefaultExecutor();
        defaultExecutor.execute(new FlaggedRunnable(command));
    }

    public static void executeStat(final Runnable command) {
        if (command == null) {
            return;
        }
        initStatExecutor();
        statExecutor.execute(new FlaggedRunnable(command));
    }

    /**
     * @param count 核心线程数与最大线程数
     */
    public static ThreadPoolExecutor newIOSliceExecutor(int count) {
        // 无界队列，空闲线程 10 秒后释放
        return new CloudThreadPoolExecutor(count, count,
                10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("IOSliceTransfer"), new LoggingRejectionHandler());
    }

    /**
     * Prefix for log thread names; through NamedThreadFactory the first log thread is named
     * "CloudKitLogThread CloudThreadPool thread #1".
     */
    public static String getLogThreadName() {
        return "CloudKitLogThread ";
    }

    /**
     * Starts a new HandlerThread on every call and returns a Handler on its looper, so posted work
     * runs serially on that thread. start must come before getLooper, which waits until the looper
     * exists.
     */
    public static Handler createSwitchHandler() {
        HandlerThread mSwitchUpdateThread = new HandlerThread("CloudSwitch");
        mSwitchUpdateThread.start();
        return new Handler(mSwitchUpdateThread.getLooper());
    }

    /**
     * Builds a new pool on each call, with poolSize core and maximum threads and a queue of 99.
     * For poolSize 3, three tasks run, 99 wait, and the 103rd concurrent task is rejected and
     * logged. poolSize must be positive.
     */
    public static ThreadPoolExecutor newThreadPoolExecutor(String threadPoolName, int poolSize) {
        // 队列 限定队列大小
        return new CloudThreadPoolExecutor(poolSize, poolSize,
                10, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(99),
                new NamedThreadFactory(threadPoolName), new LoggingRejectionHandler());
    }

    /**
     * The outer null check skips locking once the pool exists; the inner one, under the shared
     * class lock, stops two racing callers from each building a pool.
     */
    private static void initDefaultExecutor() {
        if (defaultExecutor == null) {
            synchronized (CloudThreadPoolUtil.class) {
                if (defaultExecutor == null) {
                    defaultExecutor = new CloudThreadPoolExecutor(5, 100,
                            10, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(99),
                            new NamedThreadFactory("Default"), new LoggingRejectionHandler());
                }
            }
        }
    }

    private static void initIOExecutor() {
        if (ioScheduler == null) {
            synchronized (CloudThreadPoolUtil.class) {
                if (ioScheduler == null) {
                    // newSingleThreadExecutor has an unbounded queue, so IO tasks are never
                    // rejected for capacity.
                    ioScheduler = Executors.newSingleThreadExecutor(new NamedThreadFactory("IOScheduler"));
                }
            }
        }
    }

    private static void initLogExecutor() {
        if (logExecutor == null) {
            synchronized (CloudThreadPoolUtil.class) {
                if (logExecutor == null) {
                    logExecutor = new CloudThreadPoolExecutor(1, 1,
                            10, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(99),
                            new NamedThreadFactory(getLogThreadName()),
                            new JobRejectionHandler());
                }
            }
        }
    }

    private static void initMetaDataExecutor() {
        if (metaDataExecutor == null) {
            synchronized (CloudThreadPoolUtil.class) {
                if (metaDataExecutor == null) {
                    metaDataExecutor = new CloudThreadPoolExecutor(5, 100,
                            10, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(99),
                            new NamedThreadFactory("MetaData"), new LoggingRejectionHandler());
                }
            }
        }
    }

    private static void initMetaDataScheduler() {
        if (metaDataScheduler == null) {
            synchronized (CloudThreadPoolUtil.class) {
                if (metaDataScheduler == null) {
                    metaDataScheduler = Executors.newSingleThreadExecutor(new NamedThreadFactory("MetaDataScheduler"));
                }
            }
        }
    }

    private static void initNetExecutor() {
        if (netExecutor == null) {
            synchronized (CloudThreadPoolUtil.class) {
                if (netExecutor == null) {
                    netExecutor = new CloudThreadPoolExecutor(5, 100,
                            10, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(99),
                            new NamedThreadFactory("Net"), new LoggingRejectionHandler());
                }
            }
        }
    }

    private static void initStatExecutor() {
        if (statExecutor == null) {
            synchronized (CloudThreadPoolUtil.class) {
                if (statExecutor == null) {
                    statExecutor = new CloudThreadPoolExecutor(5, 100,
                            10, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                            new NamedThreadFactory("Stat"), new LoggingRejectionHandler());
                }
            }
        }
    }

    /**
     * 任务被线程池拒绝时回调
     */
    public interface RejectedTask {
        /**
         * Receives the pool that refused the task, letting the task react to not being run.
         */
        void onRejected(ThreadPoolExecutor executor);
    }

    /**
     * 执行前设置当前线程的用户操作标志
     */
    public static class FlagCallable<T> implements Callable<T> {
        private boolean isUserOp;

        private final Callable<T> callable;

        public FlagCallable(boolean isUserOp, Callable<T> callable) {
            this.isUserOp = isUserOp;
            this.callable = callable;
        }

        @Override
        public T call() throws Exception {
            // Set on the thread that runs the call, immediately before it, so code inside
            // callable.call() observes isUserOp.
            UserOpState.getInstance().setUserOp(isUserOp);
            return callable.call();
        }
    }

    /**
     * FutureTask that sets the user-operation flag before running and, once it has run, surfaces
     * any exception the task threw instead of only storing it in the future.
     */
    public static class FlaggedFutureTask<V> extends FutureTask<V> {

        private Runnable runnable;

        // 仅传递给 super，未使用
        private Callable<V> callable;

        private boolean isUserOp;

        public FlaggedFutureTask(boolean isUserOp, Callable<V> callable) {
            super(callable);
            this.isUserOp = isUserOp;
            this.callable = callable;
        }

        public FlaggedFutureTask(boolean isUserOp, Runnable runnable, V result) {
            super(runnable, result);
            this.isUserOp = isUserOp;
            this.runnable = runnable;
        }

        /**
         * Returns null for a task built from a Callable.
         */
        public Runnable getRunnable() {
            return runnable;
        }

        /**
         * 执行后取结果，任务抛出的异常交给默认的未捕获异常处理器
         */
        @Override
        public void run() {
            UserOpState.getInstance().setUserOp(isUserOp);
            super.run();
            try {
                // The task has already finished here, so get() returns at once and turns a stored
                // failure into ExecutionException.
                this.get();
            } catch (ExecutionException e) {
                CloudKitLog.error("CloudThreadPoolUtil", "CloudFutureTask ExecutionException exception " + e.getMessage());
                // The cause is forwarded only when a default handler is installed;
                // uncaughtException is called directly, so the worker thread keeps running.
                if (Thread.getDefaultUncaughtExceptionHandler() != null && e.getCause() != null) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e.getCause());
                }
            } catch (InterruptedException e) {
                CloudKitLog.error("CloudThreadPoolUtil", "CloudFutureTask InterruptedException " + e.getMessage());
            }
        }
    }

    /**
     * 以 false 标志执行任务
     * @see #logExecutor
     */
    private static final class UnflaggedRunnable implements Runnable {
        private Runnable runnable;

        public UnflaggedRunnable(Runnable command) {
            this.runnable = command;
        }

        @Override
        public void run() {
            UserOpState.getInstance().setUserOp(false);
            runnable.run();
        }
    }

    /**
     * 以给定标志执行任务，默认为 true
     */
    private static final class FlaggedRunnable implements Runnable {
        private boolean isUserOp;
        private Runnable runnable;

        public FlaggedRunnable(Runnable runnable) {
            this(true, runnable);
        }

        public FlaggedRunnable(boolean isUserOp, Runnable command) {
            this.isUserOp = isUserOp;
            this.runnable = command;
        }

        @Override
        public void run() {
            UserOpState.getInstance().setUserOp(isUserOp);
            runnable.run();
        }
    }

    /**
     * Logs each rejected task together with its executor, then gives RejectedTask implementations
     * their callback; the task itself is not run.
     */
    public static class LoggingRejectionHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // 记录被拒绝的任务，并通知实现了 RejectedTask 的任务
            CloudKitLog.warn("CloudThreadPoolUtil","rejectedExecution Runnable:" + r + " executor:" + executor);
            if (r instanceof RejectedTask) {
                ((RejectedTask) r).onRejected(executor);
            }
        }
    }

    public static final class NamedThreadFactory implements ThreadFactory {
        /**
         * Counter kept per factory and starting at 1, so the "Net" factory's first thread is
         * "NetCloudThreadPool thread #1". It is atomic because a pool may create threads
         * concurrently.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private String prefix;

        public NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            String name = prefix + "CloudThreadPool thread #" + threadNumber.getAndIncrement();
            Thread t = new Thread(r, name);
            return t;
        }
    }

    /**
     * 允许核心线程空闲超时释放的线程池
     */
    public static final class CloudThreadPoolExecutor extends ThreadPoolExecutor {
        /**
         * keepAliveTime must be positive, because allowCoreThreadTimeOut(true) throws
         * IllegalArgumentException for zero. With 10 ms, an idle pool shrinks to no threads and
         * the next task starts a new one.
         */
        public CloudThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
            this.allowCoreThreadTimeOut(true);
        }
    }

    /**
     * Drops rejected tasks without logging; only a task implementing RejectedTask learns of the
     * rejection.
     */
    private static class JobRejectionHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            if (r instanceof RejectedTask) {
                ((RejectedTask) r).onRejected(executor);
            }
        }
    }
}
