/*
 * Orders tasks waiting in the IO thread pools' priority queues so that the task whose file has the
 * higher priority is taken first.
 */
package com.heytap.cloudkit.libsync.io.scheduler;

import com.heytap.cloudkit.libsync.io.transfer.ICloudIOTransferTask;
import com.calvatro.CloudThreadPoolUtil;

import java.io.Serializable;
import java.util.Comparator;

class CloudIOComparator implements Comparator<CloudThreadPoolUtil.FlaggedFutureTask<?>>, Serializable {
    private static final long serialVersionUID = 1L;

    // 倒序，优先级高的任务先执行
    @SuppressWarnings("unchecked")
    @Override
    public int compare(CloudThreadPoolUtil.FlaggedFutureTask c1, CloudThreadPoolUtil.FlaggedFutureTask c2) {
        // Subtracting c1 from c2 gives descending order: priorities 5 and 2 give 2 - 5 = -3, so c1
        // goes first; every queued runnable must be an ICloudIOTransferTask or the cast throws.
        return ((ICloudIOTransferTask) c2.getRunnable()).getCloudIOFile().getPriority()
                - ((ICloudIOTransferTask) c1.getRunnable()).getCloudIOFile().getPriority();
    }
}
