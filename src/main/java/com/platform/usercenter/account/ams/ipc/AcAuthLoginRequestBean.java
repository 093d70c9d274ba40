/*
 * Extends the shared authorization request with a login parameter: the first six constructor
 * arguments go unchanged to AuthRequestBean and loginRequest is kept as a public field.
 */
package com.platform.usercenter.account.ams.ipc;

import com.platform.usercenter.account.ams.bean.AcLoginParam;
public class AcAuthLoginRequestBean extends AuthRequestBean {
    public AcLoginParam loginRequest;

    public AcAuthLoginRequestBean(String packageName, String calleeId, boolean isBrandApp, boolean isSystemApp, String manufacturer, String callererId, AcLoginParam loginRequest) {
        super(packageName, calleeId, isBrandApp, isSystemApp, manufacturer, callererId);
        this.loginRequest = loginRequest;
    }
}
