/*
 * Event start, end and error hooks keyed by an int ID, all with empty bodies.
 */
package com.calvatro;

public class ProbeStubs {
    public static void onEventStart(int eventID) {
    }

    public static void onEventEnd(int eventID) {
    }

    public static void onEventError(int eventID) {
    }

}
