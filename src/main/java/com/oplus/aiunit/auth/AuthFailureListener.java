/*
 * Pairs an auth callback with a failure handler as a connection-failure listener, stored
 * unchanged, nulls included, in public final fields.
 */
package com.oplus.aiunit.auth;

import com.oplus.ocs.base.common.api.OnConnectionFailedListener;

public final class AuthFailureListener implements OnConnectionFailedListener {
    public final AuthCallback callback;
    public final AuthFailureHandler failureHandler;

    public AuthFailureListener(AuthCallback authCallback, AuthFailureHandler authFailureHandler) {
        this.callback = authCallback;
        this.failureHandler = authFailureHandler;
    }
}
