/*
 * Pairs a host app id with its key; only classes in this package can read the fields.
 */
package com.platform.usercenter.account.ams;

import androidx.annotation.Keep;

@Keep
public class HostConfig {
    String hostAppId;
    String hostAppKey;

    public HostConfig(String hostAppId, String hostAppKey) {
        this.hostAppId = hostAppId;
        this.hostAppKey = hostAppKey;
    }
}
