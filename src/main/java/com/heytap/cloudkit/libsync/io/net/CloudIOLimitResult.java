/*
 * Holds a speed limit value and a speed rate as plain public fields.
 */
package com.heytap.cloudkit.libsync.io.net;


public class CloudIOLimitResult {
	/*
		速率限制属性
	 */
	public int limitSpeedMin;

	public double speedRate;
}
