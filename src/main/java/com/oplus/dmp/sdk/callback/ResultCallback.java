/*
 * Contract for delivering an operation's result as a status code, a message and a Bundle.
 */
package com.oplus.dmp.sdk.callback;

import android.os.Bundle;

public interface ResultCallback {

    void onResult(int code, String message, Bundle bundle);
}
