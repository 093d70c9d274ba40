package com.platform.usercenter.account.ams.api;

import com.calvatro.KotlinMetadata;

/**
 * Receives a single result of type R, chosen by each caller.
 */
@KotlinMetadata
public interface AcOauthCallback<R> {
    void call(R r);
}
