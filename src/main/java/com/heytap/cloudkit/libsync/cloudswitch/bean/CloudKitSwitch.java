/*
 * Plain holder for a switch's name and integer state, with Gson mapping the state to the JSON key
 * "state".
 */
package com.heytap.cloudkit.libsync.cloudswitch.bean;

import com.google.gson.annotations.SerializedName;

public class CloudKitSwitch {
    /**
     * Marked transient, so Gson neither writes nor reads it; the name has to come from the
     * constructor or setSwitchName.
     */
    protected transient String switchName;
    @SerializedName("state")
    protected int switchState;

    /**
     * No-arg constructor for deserialization, which leaves the name null and the state 0.
     */
    public CloudKitSwitch() {
    }

    public CloudKitSwitch(String switchName, int switchState) {
        this.switchName = switchName;
        this.switchState = switchState;

    }

    public String getSwitchName() {
        return switchName;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    @Override
    public String toString() {
        return "CloudKitSwitch{" +
                "switchName='" + switchName + '\'' +
                ", switchState=" + switchState +
                '}';
    }
}
