/*
 * Response data that wraps a CloudIOLimitResult, which CloudIOHttpProxy hands to the speed limit
 * controller.
 */
package com.heytap.cloudkit.libsync.io.net;


public class CloudIOLimitRsp {

	private CloudIOLimitResult limitSpeedMin;

	public CloudIOLimitResult getLimitSpeedMin() {
		return limitSpeedMin;
	}

	public void setLimitSpeedMin(CloudIOLimitResult limitSpeedMin) {
		this.limitSpeedMin = limitSpeedMin;
	}
}
