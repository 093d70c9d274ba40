package com.heytap.cloudkit.libsync.io.net;

import com.calvatro.KotlinMetadata;

/**
 * Speed limit values handed by CloudIOHttpProxy to the speed limit controller.
 */
@KotlinMetadata
public class CloudIOLimitResult {
	/*
		速率限制属性
	 */
	public int limitSpeedMin;

	public double speedRate;
}
