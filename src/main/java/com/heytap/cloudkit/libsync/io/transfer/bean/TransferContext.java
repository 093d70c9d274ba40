/*
 * Shared state for one transfer, read and written from several threads: separate abort, fail and
 * stop flags, each with its details. Calling stop records the stop type and limit code, then calls
 * every registered stop listener on the caller's thread. Running code polls isStop, isAbort and
 * isFail, and reset clears all three groups so the context can be used again.
 */
package com.heytap.cloudkit.libsync.io.transfer.bean;

import android.content.Context;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TransferContext {

    private CloudKitError abortCloudKitError;

    private Context applicationContext;

    /**
     * Copy-on-write list, so stop can walk the listeners while another thread adds one, without a
     * ConcurrentModificationException.
     */
    private List<CloudIStopListener> cloudIStopListeners = new CopyOnWriteArrayList<>();

    private volatile CloudKitError failCloudKitError;

    private volatile boolean isAbort;

    private volatile boolean isFail;

    private volatile boolean isStop;

    private volatile int limitErrorCode;

    private volatile int stopType;

    public TransferContext(Context context) {
        this.applicationContext = context;
    }

    private void callStopListener(int stopType, int limitErrorCode) {
        for (CloudIStopListener item : this.cloudIStopListeners) {
            item.onStop(stopType, limitErrorCode);
        }
    }

    private void resetAbort() {
        this.isAbort = false;
        this.abortCloudKitError = null;
    }

    private void resetFail() {
        this.isFail = false;
        this.failCloudKitError = null;
    }

    /**
     * Clearing the listeners here means any listener must be added again after reset, or a later
     * stop will notify nobody.
     */
    private void resetStop() {
        this.isStop = false;
        this.stopType = 0;
        this.limitErrorCode = 0;
        this.cloudIStopListeners.clear();
    }

    public void addCloudIStopListener(CloudIStopListener cloudStopListener) {
        this.cloudIStopListeners.add(cloudStopListener);
    }

    public CloudKitError getAbortCloudKitError() {
        return this.abortCloudKitError;
    }

    public Context getContext() {
        return this.applicationContext;
    }

    /**
     * Never returns null: before setFail is called, or after reset, it falls back to
     * DOWNLOAD_BIG_FILE_ABORT_SLICE.
     */
    public CloudKitError getFailCloudKitError() {
        if (this.failCloudKitError == null) {
            return CloudKitError.DOWNLOAD_BIG_FILE_ABORT_SLICE;
        }
        return this.failCloudKitError;
    }

    public int getLimitErrorCode() {
        return this.limitErrorCode;
    }

    public int getStopType() {
        return this.stopType;
    }

    public boolean isAbort() {
        return this.isAbort;
    }

    public boolean isFail() {
        return this.isFail;
    }

    public boolean isStop() {
        return this.isStop;
    }

    public void reset() {
        resetFail();
        resetStop();
        resetAbort();
    }

    /**
     * The error is written before the volatile flag, so a thread that sees isAbort as true also
     * sees this error.
     */
    public void setAbort(boolean isAbort, CloudKitError cloudKitError) {
        this.abortCloudKitError = cloudKitError;
        this.isAbort = isAbort;
    }

    /**
     * Same ordering as setAbort: the error is stored first, then the volatile flag is raised.
     */
    public void setFail(CloudKitError cloudKitError) {
        this.failCloudKitError = cloudKitError;
        this.isFail = true;
    }

    public void setLimitErrorCode(int limitErrorCode) {
        this.limitErrorCode = limitErrorCode;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    /**
     * Flag and details are set before listeners run, so a listener that queries this context sees
     * the stopped state.
     */
    public void stop(int stopType, int limitErrorCode) {
        this.isStop = true;
        this.stopType = stopType;
        this.limitErrorCode = limitErrorCode;
        callStopListener(stopType, limitErrorCode);
    }
}
