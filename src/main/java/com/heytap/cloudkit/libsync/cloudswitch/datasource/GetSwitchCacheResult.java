/*
 * Immutable result of reading one cached switch: a success flag, the state, and an error message.
 * The state is null both when the switch is absent and when the read fails.
 */
package com.heytap.cloudkit.libsync.cloudswitch.datasource;

import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSwitchState;

public class GetSwitchCacheResult {

    public final boolean isSuccess;
    public final CloudSwitchState cloudSwitchState;
    public final String errorMsg;

    /**
     * On the success path errorMsg is the empty string, so only isSuccess and the state need
     * checking.
     */
    public GetSwitchCacheResult(boolean isSuccess, CloudSwitchState cloudSwitchState) {
        this(isSuccess,  "",cloudSwitchState);
    }

    public GetSwitchCacheResult(boolean isSuccess, String errorMsg,CloudSwitchState cloudSwitchState) {
        this.isSuccess = isSuccess;
        this.cloudSwitchState = cloudSwitchState;
        this.errorMsg = errorMsg;

    }
}
