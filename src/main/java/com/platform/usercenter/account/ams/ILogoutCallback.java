package com.platform.usercenter.account.ams;

import androidx.annotation.Keep;

/**
 * Account logout callback
 */
@Keep
public interface ILogoutCallback {

    /**
     * <p> onLogout callback as soon as account logout
     */
    void onLogout();
}
