/*
 * Request body for a switch upload: a post time and the list of per-switch entries.
 * getSwitchRequest fills it through the no-argument constructor and setters, giving postTime the
 * same value as each entry's update time.
 */
package com.heytap.cloudkit.libsync.cloudswitch.datasource.http;


import java.util.List;

public class CloudHttpSwitchRequest {
    private long postTime;
    private List<CloudHttpSwitchState> switchList;

    public long getPostTime() {
        return this.postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public List<CloudHttpSwitchState> getSwitchList() {
        return this.switchList;
    }

    public void setSwitchList(List<CloudHttpSwitchState> switchList) {
        this.switchList = switchList;
    }

    public CloudHttpSwitchRequest() {
    }

    /**
     * This constructor leaves postTime at 0.
     */
    public CloudHttpSwitchRequest(List<CloudHttpSwitchState> switchList) {
        this.switchList = switchList;
    }

    public CloudHttpSwitchRequest(long postTime, List<CloudHttpSwitchState> switchList) {
        this.postTime = postTime;
        this.switchList = switchList;
    }
}
