/*
 * Holds the switch list of an upload reply. getSwitchStateResult checks only the wrapping
 * response's code and never reads this list.
 */
package com.heytap.cloudkit.libsync.cloudswitch.datasource.http;


import java.util.List;

public class CloudHttpSwitchResponse {
    private List<CloudHttpSwitchState> switchList;

    public List<CloudHttpSwitchState> getSwitchList() {
        return this.switchList;
    }

    public void setSwitchList(List<CloudHttpSwitchState> switchList) {
        this.switchList = switchList;
    }
}
