// The cloud sync SDK's upgrade page tracking (UpgradeTracker), missing from the first commit: written from its callers; each event goes to the SDK log with its values.
package com.calvatro;

import com.heytap.cloudkit.libpay.upgrade.http.response.CloudGetUpgradeResponse;

/**
 * Writes upgrade page events as info lines to CloudKitLog; each line is the event name, the last
 * recorded source and the event's values.
 */
public final class UpgradeTracker {
    private static final String TAG = "UpgradeTracker";
    /**
     * Empty until record runs and kept until the next call; volatile so a source recorded on one
     * thread is seen by events logged on another.
     */
    private static volatile String sourceId = "";

    private UpgradeTracker() {
    }

    /** The source the upgrade page was opened from; later events carry it. */
    public static void record(String id) {
        sourceId = id;
    }

    public static void trackPageShow(String activityId) {
        // E.g. after record("s"), trackPageShow("a1") logs "page_show source=s, activityId=a1".
        event("page_show", "activityId=" + activityId);
    }

    public static void trackPayClick(String activityId, String packageId, String packageSpace, String discount) {
        event("pay_click", "activityId=" + activityId + ", packageId=" + packageId + ", space=" + packageSpace
                + ", discount=" + discount);
    }

    /**
     * Half-screen variant: logged as half_screen_pay_click with the panel's activity id instead of
     * package details.
     */
    public static void trackPayClick(int type, CloudGetUpgradeResponse.HalfScreen halfScreen) {
        event("half_screen_pay_click", "type=" + type + ", activityId=" + activityId(halfScreen));
    }

    public static void trackExposure(String activityId, boolean recommend, boolean free) {
        event("half_screen_exposure", "activityId=" + activityId + ", recommend=" + recommend + ", free=" + free);
    }

    public static void trackGiftClick(CloudGetUpgradeResponse.HalfScreen halfScreen) {
        event("gift_click", "activityId=" + activityId(halfScreen));
    }

    public static void trackMoreClick(String activityId) {
        event("more_click", "activityId=" + activityId);
    }

    private static String activityId(CloudGetUpgradeResponse.HalfScreen halfScreen) {
        // A null panel logs activityId=0 instead of throwing.
        return halfScreen == null ? "0" : String.valueOf(halfScreen.getActivityId());
    }

    private static void event(String name, String values) {
        // Values are joined as plain strings, so a null argument prints as null.
        CloudKitLog.info(TAG, name + " source=" + sourceId + ", " + values);
    }
}
