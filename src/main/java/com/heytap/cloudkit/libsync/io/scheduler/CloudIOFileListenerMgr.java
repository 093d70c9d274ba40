/*
 * Keeps the listeners of each pending transfer under a key built from the file and its data type,
 * and fans progress and completion out to all of them. Callers add listeners before the transfer,
 * call onProgress any number of times, then call finish once, which notifies every listener and
 * drops the key. A second finish for the same key only logs an error. ConcurrentHashMap and
 * CopyOnWriteArrayList let other threads add listeners while callbacks iterate a snapshot of the
 * list.
 */
package com.heytap.cloudkit.libsync.io.scheduler;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.CloudIOFileListener;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class CloudIOFileListenerMgr {
    private static final String TAG = "CloudIOFileListenerMgr";

    /**
     * One list per transfer key; several callers may wait on the same file, so a key can hold many
     * listeners, including the same listener added twice.
     */
    private final Map<String, CopyOnWriteArrayList<CloudIOFileListener>> cloudIOFileListenerMap = new ConcurrentHashMap<>();

    /**
     * A null listener is logged and dropped, so it never reaches the list and never gets a null
     * callback.
     */
    public void addCloudIOFileListener(  CloudIOFile cloudIOFile, CloudDataType cloudType, CloudIOFileListener cloudIOFileListener) {
        if (cloudIOFileListener == null) {
            CloudIOLogger.e(TAG, "addCloudIOFileListener cloudIOFileListener is null " + CloudIOLogger.getPrintLog(cloudType, cloudIOFile));
            return;
        }
        String key = cloudIOFile.getKey(cloudType);
        // computeIfAbsent creates the list atomically, so two threads adding for the same new key
        // share one list instead of overwriting each other.
        CopyOnWriteArrayList<CloudIOFileListener> cloudIOFileListenerList = cloudIOFileListenerMap.computeIfAbsent(key, s -> new CopyOnWriteArrayList<>());
        cloudIOFileListenerList.add(cloudIOFileListener);
        CloudIOLogger.i(TAG, "addCloudIOFileListener task size:" + cloudIOFileListenerList.size() + " key:" + key);
    }


    /**
     * Ends a transfer: each listener gets onFinish with the same file and error, then the key is
     * removed so later listeners for that file start a new list.
     */
    public void finish(CloudIOFile cloudIOFile, CloudDataType cloudType, CloudKitError cloudKitError) {
        String key = cloudIOFile.getKey(cloudType);
        List<CloudIOFileListener> cloudIOFileListenerList = cloudIOFileListenerMap.get(key);
        if (cloudIOFileListenerList == null || cloudIOFileListenerList.isEmpty()) {
            CloudIOLogger.e(TAG, "finish fail not find cloudIOFileListenerList, " + CloudIOLogger.getPrintLog(cloudType, cloudIOFile));
            return;
        }
        for (CloudIOFileListener cloudIOFileListener : cloudIOFileListenerList) {
            // Success or failure is judged from the file's own error code, not from cloudKitError,
            // which is used only for its business code in the failure log.
            if (cloudIOFile.getErrorCode() == 0) {
                CloudIOLogger.i(TAG, "finish success ocloudId:" + cloudIOFile.getCloudId() + ", checkPayload:" + cloudIOFile.getCheckPayload() + CloudIOLogger.getPrintLog(cloudType, cloudIOFile));
            } else {
                CloudIOLogger.e(TAG, "finish fail bizCode:" + cloudKitError.getBizErrorCode() +
                        " innerErrorCode:" + cloudIOFile.getErrorCode() + ", subErrorCode:" + cloudIOFile.getSubErrorCode() + " errorMsg:" +
                        cloudIOFile.getErrorMsg() + " " + CloudIOLogger.getPrintLog(cloudType, cloudIOFile));
            }
            cloudIOFileListener.onFinish(cloudIOFile, cloudType, cloudKitError);
        }
        // Removal comes after every callback, so a listener added by another thread after the
        // loop's snapshot is removed without being notified.
        cloudIOFileListenerMap.remove(key);
    }

    /**
     * Progress is optional: a missing key returns quietly and, unlike finish, the list is kept.
     */
    public void onProgress(CloudIOFile cloudIOFile, CloudDataType cloudType, double progress) {
        String key = cloudIOFile.getKey(cloudType);
        List<CloudIOFileListener> cloudIOFileListenerList = cloudIOFileListenerMap.get(key);
        if (cloudIOFileListenerList == null) {
            return;
        }
        for (CloudIOFileListener cloudIOFileListener : cloudIOFileListenerList) {
            cloudIOFileListener.onProgress(cloudIOFile, cloudType, progress);
        }
    }

}
