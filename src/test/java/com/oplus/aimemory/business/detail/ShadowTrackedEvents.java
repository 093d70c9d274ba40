package com.oplus.aimemory.business.detail;

import android.content.Context;

import com.oplus.statistics.j;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The statistics SDK's entry, keeping each tracked event's details here (its own store encrypts them with a key store this host lacks). */
@Implements(j.class)
public class ShadowTrackedEvents {

    public static final List<Map<String, String>> EVENTS = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void m(Context context, String appId, String logTag, String eventId, Map<String, String> map) {
        EVENTS.add(map);
    }
}
