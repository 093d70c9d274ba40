/*
 * Callbacks for a media session's start, stop, messages, results and errors.
 */
package com.calvatro;

import media.sdk.core.event.model.MediaMessage;

public interface MediaCallback {
    void onError(String location, String errorMsg, byte errorType, int priority);
    void onMessage(MediaMessage message);
    void onResult(MediaResult result);
    void onStart();
    void onStop();
}
