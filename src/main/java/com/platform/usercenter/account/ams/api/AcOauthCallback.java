/*
 * Generic one-method callback that receives a single result of type R.
 */
package com.platform.usercenter.account.ams.api;


public interface AcOauthCallback<R> {
    void call(R r);
}
