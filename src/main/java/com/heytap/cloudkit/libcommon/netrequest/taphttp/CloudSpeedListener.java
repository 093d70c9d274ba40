/*
 * Callback interface for current and average download and upload speeds.
 */
package com.heytap.cloudkit.libcommon.netrequest.taphttp;


public interface CloudSpeedListener {
    void downSpeedCallback(double currentSpeed, double averageSpeed);

    void upSpeedCallback(double currentSpeed, double averageSpeed);
}
