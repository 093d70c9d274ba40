package com.calvatro;

/**
 * Callback receiving a boolean result.
 *
 */
public interface BooleanCallback {

    void onResult(boolean permission);

}
