/*
 * Callback that receives the stop type and limit error code when a transfer is stopped.
 */
package com.heytap.cloudkit.libsync.io.transfer.bean;

public interface CloudIStopListener {

    void onStop(int stopType, int limitErrorCode);
}
