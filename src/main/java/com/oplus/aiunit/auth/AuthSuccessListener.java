/*
 * Wraps one auth callback as a connection-success listener, stored unchanged in a public final
 * field.
 */
package com.oplus.aiunit.auth;

import com.oplus.ocs.base.common.api.OnConnectionSucceedListener;

public final class AuthSuccessListener implements OnConnectionSucceedListener {
    public final AuthCallback callback;

    public AuthSuccessListener(AuthCallback onAuthCallback) {
        this.callback = onAuthCallback;
    }
}
