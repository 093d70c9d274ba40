/*
 * Adds two things to the switch holder: the last update time, read from the JSON key
 * "update_time", and a source label that the observers compare against "cloudkit_sdk".
 */
package com.heytap.cloudkit.libsync.cloudswitch.bean;

import com.google.gson.annotations.SerializedName;

public class CloudSwitchState extends CloudKitSwitch {
    @SerializedName("update_time")
    protected long switchUpdateTime;
    /**
     * Defaults to "cloudkit_sdk" and has no setter here, so a new instance counts as SDK-sourced
     * unless deserialization supplies another value.
     */
    protected String source = "cloudkit_sdk";

    public String getSource() {
        return source;
    }

    public long getSwitchUpdateTime() {
        return switchUpdateTime;
    }

    public void setSwitchUpdateTime(long switchUpdateTime) {
        this.switchUpdateTime = switchUpdateTime;
    }

    @Override
    public String toString() {
        return "CloudSwitchState{" +
                ", switchName='" + switchName + '\'' +
                ", switchState=" + switchState +
                "switchUpdateTime=" + switchUpdateTime +
                ", source='" + source + '\'' +
                '}';
    }
}
