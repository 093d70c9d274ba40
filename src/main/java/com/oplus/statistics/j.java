/*
 * Keeps the settings from f in a volatile static and creates the StatisticSQLiteDB singleton with
 * the application context. m builds a StatisticsEventBean from its arguments, the current time,
 * the app's version name and the details as JSON. It then adds the bean to that store and bumps
 * the counter for the tag and event pair.
 */
package com.oplus.statistics;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qualevel.statistic.StatisticUtils;
import com.qualevel.statistic.bean.StatisticsEventBean;
import com.qualevel.statistic.db.StatisticSQLiteDB;

import java.util.Map;

/**
 * Entry of the statistics SDK (the name is the one the app calls): {@link #f} sets it up, {@link #m}
 * records an event into the SDK's local event store.
 */
public final class j {
    private static volatile a_2 settings;

    private j() {
    }

    /** Sets the SDK up with its settings. */
    public static void f(Context context, a_2 config) {
        settings = config;
        StatisticSQLiteDB.getInstance(context.getApplicationContext());
    }

    /** Records event eventId of logTag for app appId, with its key/value details. */
    public static void m(Context context, String appId, String logTag, String eventId, Map<String, String> map) {
        a_2 config = settings;
        // Before f runs the settings are null and events are still recorded. Only a config built
        // with enabled(false) stops them.
        if (config != null && !config.isEnabled()) {
            return;
        }
        StatisticsEventBean bean = new StatisticsEventBean();
        bean.setLabel(logTag);
        bean.setEventid(eventId);
        bean.setSysid(appId);
        bean.setClttime(System.currentTimeMillis());
        bean.setAppver(appVersion(context));
        // The key/value map becomes the JSON string in the bean's detail field.
        bean.setDetail(StatisticUtils.mapToJson(map).toString());
        StatisticSQLiteDB db = StatisticSQLiteDB.getInstance(context.getApplicationContext());
        db.addEvent(bean);
        // Adding the event and bumping the count are two separate calls on the same store
        // instance.
        db.eventIdCountAdd(logTag, eventId);
    }

    private static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the version is left empty rather than
            // failing the record.
            return "";
        }
    }
}
