/*
 * Routes each file-transfer runnable to one of three kinds of fixed-size pool, all created on
 * first use and kept in static state shared by every caller. Thumbnail downloads go to their own
 * pool; files whose module has a parallel config go to a pool per module and IO type; everything
 * else goes to the default pool. Each pool queues work in a PriorityBlockingQueue ordered by
 * CloudIOComparator, which has no capacity limit, so the caller checks the waiting count against
 * the configured maximum before each execute and returns false to reject. Removal follows the same
 * routing so a task is looked for in the pool that received it.
 */
package com.heytap.cloudkit.libsync.io.scheduler;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOType;
import com.heytap.cloudkit.libcommon.config.CloudConfig;
import com.heytap.cloudkit.libsync.io.CloudIOConfig;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudKitLog;
import com.calvatro.CloudModuleParallelConfig;
import com.calvatro.CloudThreadPoolUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * IO线程池规则：
 * 缩略图下载使用独立的线程池
 * 配置了模块并发数的模块，按模块和IO类型使用独立的线程池，模块间的并发数及队列不会互相影响
 * 其余任务使用默认线程池，线程数取自CloudIOConfig的getMaxParallelFileCount
 */
public class CloudIOThreadPoolMgr {

    private static final String TAG = "CloudIOThreadPoolMgr";

    /**
     * Per module and IO type pools, keyed by CloudConfig.getModuleAndIOTypeKey; each is created
     * once and reused for every later file with the same key.
     */
    private static final Map<String, ThreadPoolExecutor> parallelFileThreadPool = new HashMap<>();
    private static ThreadPoolExecutor defaultIoFileThreadExecutor;
    private static ThreadPoolExecutor defaultThumbIoFileThreadExecutor;

    private CloudIOThreadPoolMgr() {

    }

    /**
     * 添加IO文件任务到线程池
     *
     * @param cloudIOFile 要传输的文件
     * @param runnable    可执行线程
     * @return 等待队列已满时返回false
     */
    public static boolean executeIoFileRunnable(CloudIOFile cloudIOFile, Runnable runnable) {
        // A fresh comparator is built on every call but is only kept when this call creates a
        // pool.
        Comparator<? extends Runnable> fileTaskComparator = new CloudIOComparator();
        CloudModuleParallelConfig cloudModuleParallelConfig = CloudIOConfig.getCloudModuleParallelConfig(cloudIOFile);
        int maxWaitQueueFileCount = CloudIOConfig.getMaxWaitQueueFileCount(cloudIOFile);
        // The thumbnail check runs first, so thumbnail downloads ignore any module parallel
        // config.
        if (isDownloadThumb(cloudIOFile)) {
            return executeThumbIoFileRunnable(runnable, maxWaitQueueFileCount, fileTaskComparator);
        }
        if (cloudModuleParallelConfig == null) {
            return executeIoFileRunnableByDefault(runnable, CloudIOConfig.getMaxParallelFileCount(), maxWaitQueueFileCount, fileTaskComparator);
        }
        // The config's thread count only takes effect when the pool is first created; a later
        // change to the config does not resize an existing pool.
        ThreadPoolExecutor threadPoolExecutor = getThreadPoolExecutor(cloudIOFile, cloudModuleParallelConfig.getThreadCount(), fileTaskComparator);
        int currentQueueSize = threadPoolExecutor.getQueue().size();
        // Only waiting tasks count, not running ones: with a maximum of 10 and 10 tasks already
        // queued the runnable is refused, while 9 queued lets it in.
        if (maxWaitQueueFileCount <= threadPoolExecutor.getQueue().size()) {
            CloudKitLog.error(TAG, "executeIoRunnable module:" + cloudIOFile.getModule() +
                    ", maxQueueCount:" + maxWaitQueueFileCount + "<= currentQueueSize:" + currentQueueSize);
            return false;
        }
        threadPoolExecutor.execute(runnable);
        return true;
    }

    /**
     * Thread count and comparator are applied only by the call that first creates the default
     * pool.
     */
    private static boolean executeIoFileRunnableByDefault(Runnable runnable, int threadCount,
                                                          int maxWaitQueueFileCount,
                                                          Comparator<? extends Runnable> fileTaskComparator) {
        // The cast is needed because PriorityBlockingQueue wants a Comparator of a supertype of
        // Runnable; the comparator itself still assumes flagged transfer tasks.
        initIOExecutor(threadCount, (Comparator<? super Runnable>) fileTaskComparator);
        int currentQueueSize = defaultIoFileThreadExecutor.getQueue().size();
        if (maxWaitQueueFileCount <= defaultIoFileThreadExecutor.getQueue().size()) {
            CloudKitLog.error(TAG, "executeIoRunnable maxQueueCount:" + maxWaitQueueFileCount + "<= currentQueueSize:" + currentQueueSize);
            return false;
        }
        defaultIoFileThreadExecutor.execute(runnable);
        return true;
    }

    private static boolean executeThumbIoFileRunnable(Runnable runnable, int maxWaitQueueFileCount,
                                                      Comparator<? extends Runnable> fileTaskComparator) {
        if (defaultThumbIoFileThreadExecutor == null) {
            int threadCount;
            // Without an app context two threads are used; otherwise the configured thumbnail
            // count, capped by CPU count, e.g. 4 configured on 8 cores gives 4, and 6 on 4 cores
            // gives 4.
            if (AppContextHolder.get() == null) {
                threadCount = 2;
            } else {
                threadCount = Math.min(AppContextHolder.get().getParallelThumbFileCount(),
                        Runtime.getRuntime().availableProcessors());
            }
            CloudKitLog.warn(TAG, "executeThumbIoFileRunnable threadCount:" + threadCount);
            // Core and maximum sizes are equal, and because the queue is unbounded the pool never
            // grows past threadCount; 11 is only the queue's starting capacity.
            defaultThumbIoFileThreadExecutor = new CloudThreadPoolUtil.CloudThreadPoolExecutor(threadCount, threadCount, 10, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(11, (Comparator<? super Runnable>) fileTaskComparator),
                    new CloudThreadPoolUtil.NamedThreadFactory("ThumbIOFile"), new CloudThreadPoolUtil.LoggingRejectionHandler());
        }
        int currentQueueSize = defaultThumbIoFileThreadExecutor.getQueue().size();
        if (maxWaitQueueFileCount <= defaultThumbIoFileThreadExecutor.getQueue().size()) {
            CloudKitLog.error(TAG, "executeThumbIoFileRunnable maxQueueCount:" + maxWaitQueueFileCount + "<= currentQueueSize:" + currentQueueSize);
            return false;
        }
        defaultThumbIoFileThreadExecutor.execute(runnable);
        return true;
    }

    /**
     * Looks up or creates the pool for the file's module and IO type; the map is a plain HashMap
     * shared by all callers.
     */
    private static ThreadPoolExecutor getThreadPoolExecutor(CloudIOFile cloudIOFile, int threadCount,
                                                            Comparator<? extends Runnable> fileTaskComparator) {
        String moduleAndIOTypeKey = CloudConfig.getModuleAndIOTypeKey(cloudIOFile.getModule(), cloudIOFile.getType());
        ThreadPoolExecutor threadPoolExecutor = parallelFileThreadPool.get(moduleAndIOTypeKey);
        if (threadPoolExecutor == null) {
            threadPoolExecutor = new CloudThreadPoolUtil.CloudThreadPoolExecutor(threadCount, threadCount, 10, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(11, (Comparator<? super Runnable>) fileTaskComparator),
                    new CloudThreadPoolUtil.NamedThreadFactory("ModuleIOFile"), new CloudThreadPoolUtil.LoggingRejectionHandler());
            parallelFileThreadPool.put(moduleAndIOTypeKey, threadPoolExecutor);
        }
        return threadPoolExecutor;
    }

    /**
     * Creates the default pool once; later calls leave the existing pool untouched whatever
     * threadCount they pass.
     */
    private static void initIOExecutor(int threadCount, Comparator<? super Runnable> fileTaskComparator) {
        if (defaultIoFileThreadExecutor == null) {
            defaultIoFileThreadExecutor = new CloudThreadPoolUtil.CloudThreadPoolExecutor(threadCount, threadCount, 10, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(11, fileTaskComparator),
                    new CloudThreadPoolUtil.NamedThreadFactory("IOFile"), new CloudThreadPoolUtil.LoggingRejectionHandler());
        }
    }

    /**
     * A download counts as a thumbnail download only when it carries non-empty thumbnail info;
     * uploads never do.
     */
    public static boolean isDownloadThumb(CloudIOFile cloudIOFile) {
        return cloudIOFile.getType() == CloudIOType.DOWNLOAD.getType() &&
                cloudIOFile.getCloudThumbInfo() != null && !cloudIOFile.getCloudThumbInfo().isEmpty();
    }


    /**
     * ThreadPoolExecutor.remove takes the task out only while it is still waiting in the queue; a
     * running task is left alone and the result is false.
     */
    public static boolean removeIoFileRunnable(CloudIOFile cloudIOFile, Runnable runnable) {
        CloudModuleParallelConfig cloudModuleParallelConfig = CloudIOConfig.getCloudModuleParallelConfig(cloudIOFile);
        if (isDownloadThumb(cloudIOFile)) {
            return removeThumbIoFileRunnable(runnable);
        }
        if (cloudModuleParallelConfig == null) {
            return removeIoFileRunnableByDefault(runnable);
        }
        return removeIoFileRunnableByModule(cloudIOFile, runnable);
    }

    /**
     * A pool that was never created cannot hold the task, so false is returned without creating
     * it.
     */
    private static boolean removeIoFileRunnableByDefault(Runnable runnable) {
        if (defaultIoFileThreadExecutor == null) {
            return false;
        }
        return defaultIoFileThreadExecutor.remove(runnable);
    }

    private static boolean removeIoFileRunnableByModule(CloudIOFile cloudIOFile, Runnable runnable) {
        String moduleAndIOTypeKey = CloudConfig.getModuleAndIOTypeKey(cloudIOFile.getModule(), cloudIOFile.getType());
        ThreadPoolExecutor threadPoolExecutor = parallelFileThreadPool.get(moduleAndIOTypeKey);
        if (threadPoolExecutor == null) {
            return false;
        }
        return threadPoolExecutor.remove(runnable);
    }


    /**
     * Returns false when no thumbnail download has ever been scheduled.
     */
    private static boolean removeThumbIoFileRunnable(Runnable runnable) {
        if (defaultThumbIoFileThreadExecutor == null) {
            return false;
        }
        return defaultThumbIoFileThreadExecutor.remove(runnable);
    }
}
