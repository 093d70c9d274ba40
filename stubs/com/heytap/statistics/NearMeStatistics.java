// Stand-in for the statistics SDK's upload entry (com.heytap.statistics.NearMeStatistics): no statistics server here; events are logged.
package com.heytap.statistics;

import android.content.Context;
import android.util.Log;

import com.heytap.statistics.event.CustomEvent;

public final class NearMeStatistics {
    private NearMeStatistics() {
    }

    public static void onBaseEvent(Context context, int appId, CustomEvent event) {
        Log.i("NearMeStatistics", "event " + appId + " " + event.getEventGroup() + "/" + event.getEventId()
                + " " + event.getProperties());
    }
}
