/*
 * Immutable config record whose extra properties expose the same three values under other names;
 * equality compares all three.
 */
package com.oplus.nearx.cloudconfig.bean

/**
 * One config as stored on this device: its id, type (1 database, 2 file, 3 plugin package) and
 * version.
 */
data class ConfigIdInfo(
    val configId: String,
    val configType: Int,
    val version: Int
) {
    val configCode: String get() = configId
    val type: Int get() = configType
    val configVersion: Int get() = version
}
