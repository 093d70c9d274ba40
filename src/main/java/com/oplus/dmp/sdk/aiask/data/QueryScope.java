package com.oplus.dmp.sdk.aiask.data;

import com.calvatro.KotlinMetadata;

/**
 * Renaming or reordering these constants changes the name() and ordinal() values each one reports.
 */
@KotlinMetadata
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
