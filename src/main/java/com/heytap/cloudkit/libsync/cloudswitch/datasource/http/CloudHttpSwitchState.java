/*
 * One switch as sent over HTTP: its name, its int state and its update time. getSwitchRequest
 * builds each entry with the no-argument constructor and setters. It copies the name and state
 * from a CloudKitSwitch and sets the update time to the request's postTime.
 */
package com.heytap.cloudkit.libsync.cloudswitch.datasource.http;


public class CloudHttpSwitchState {
    private String switchName;
    private int switchState;
    private long switchUpdateTime;

    public String getSwitchName() {
        return this.switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public int getSwitchState() {
        return this.switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public long getSwitchUpdateTime() {
        return this.switchUpdateTime;
    }

    public void setSwitchUpdateTime(long switchUpdateTime) {
        this.switchUpdateTime = switchUpdateTime;
    }

    /**
     * Until the setters run, the name is null, the state is 0 and the update time is 0.
     */
    public CloudHttpSwitchState() {
    }

    public CloudHttpSwitchState(String switchName, int switchState, long switchUpdateTime) {
        this.switchName = switchName;
        this.switchState = switchState;
        this.switchUpdateTime = switchUpdateTime;
    }
}
