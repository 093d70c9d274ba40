/*
 * Declares eight fixed scope constants with no fields or behavior of their own.
 */
package com.oplus.dmp.sdk.aiask.data;


public enum QueryScope {
    PICTURE,
    CALENDAR,
    NOTE,
    TODO,
    SETTINGS,
    DOCUMENT,
    THIRD_FILE,
    MEMORY
}
