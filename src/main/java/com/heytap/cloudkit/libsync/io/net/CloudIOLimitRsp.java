package com.heytap.cloudkit.libsync.io.net;

import com.calvatro.KotlinMetadata;

/**
 * Response payload whose limit result updates the speed limit controller.
 */
@KotlinMetadata
public class CloudIOLimitRsp {

	private CloudIOLimitResult limitSpeedMin;

	public CloudIOLimitResult getLimitSpeedMin() {
		return limitSpeedMin;
	}

	public void setLimitSpeedMin(CloudIOLimitResult limitSpeedMin) {
		this.limitSpeedMin = limitSpeedMin;
	}
}
