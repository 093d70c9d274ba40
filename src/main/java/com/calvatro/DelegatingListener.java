/*
 * Forwards media callbacks to a DefaultMediaCallback made for each instance. The constructor hands
 * it the result at once, stop maps to its onStop, and reset sends it a null message.
 */
package com.calvatro;

import sdk.core.base.link.message.Message;

public class DelegatingListener implements MediaListener {
    private MediaCallback delegate = new DefaultMediaCallback();

    public DelegatingListener(MediaResult result) {
        
        delegate.onResult(result);
    }

    @Override
    public void onMessage(Message message) {
        if (delegate != null) {
            delegate.onMessage(message);
        }
    }

    @Override
    public void onError(String key, String message, byte value, int totalRead) {
        if (delegate != null) {
            delegate.onError(key, message, value, totalRead);
        }
    }

    @Override
    public void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    public void stop() {
        if (delegate != null) {
            delegate.onStop();
        }
    }

    public void reset() {
        onMessage(null);
    }
}
