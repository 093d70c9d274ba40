// Stand-in for the vendor resource scheduler client com.oplus.osense.OsenseResEventClient: a plain device grants no freeze delay.
package com.oplus.osense;

import android.content.Context;

import com.oplus.osense.task.FreezeDelayCallback;

public class OsenseResEventClient {

    private static final OsenseResEventClient INSTANCE = new OsenseResEventClient();

    public static OsenseResEventClient getInstance() {
        return INSTANCE;
    }

    /** Milliseconds until the app's process is frozen; 0: no freeze scheduled. */
    public long getRemainingFreezeTime(Context context) {
        return 0L;
    }

    /** Asks to delay the freeze; answers through the callback. Returns the request id, -1 when refused. */
    public int requestFreezeDelay(Context context, String reason, FreezeDelayCallback callback) {
        if (callback != null) {
            callback.delayInfo(-1, 0L, -1);
        }
        return -1;
    }

    public void cancelFreezeDelay(Context context, int requestId) {
    }
}
