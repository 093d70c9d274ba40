/*
 * Top-level shortcuts that forward each config read to ConfigInfo or ConfigReader with the same
 * arguments and return the result unchanged. Bounds, masks and markers are passed on as given; no
 * clamping or defaulting happens in this file.
 */
package com.calvatro

/**
 * A getter with no backing field, so it calls ConfigInfo on every access.
 */
val versionCode: Int
    get() = ConfigInfo.getVersionCode()

fun getInt(key: String, defVal: Int, low: Int, high: Int): Int = ConfigReader.getInt(key, defVal, low, high)

fun getLong(key: String, defVal: Long, low: Long, high: Long): Long = ConfigReader.getLong(key, defVal, low, high)

/**
 * This one has no default and reads from ConfigInfo, unlike getStringWithDefault, which goes to
 * ConfigReader.
 */
fun getString(key: String): String = ConfigInfo.getString(key)

fun getStringWithDefault(key: String, defVal: String): String = ConfigReader.getString(key, defVal)

fun getBoolean(key: String, defVal: Boolean): Boolean = ConfigReader.getBoolean(key, defVal)

fun getIntWithDefaults(key: String, defVal: Int, low: Int, high: Int, mask: Int, marker: Any?): Int =
    ConfigReader.getIntWithDefaults(key, defVal, low, high, mask, marker)

fun getLongWithDefaults(key: String, defVal: Long, low: Long, high: Long, mask: Int, marker: Any?): Long =
    ConfigReader.getLongWithDefaults(key, defVal, low, high, mask, marker)
