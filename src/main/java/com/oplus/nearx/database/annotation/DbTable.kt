package com.oplus.nearx.database.annotation

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.CLASS

/**
 * RUNTIME retention keeps this readable by reflection. addedVersion defaults to 1.
 */
@Target(CLASS)
@Retention(RUNTIME)
annotation class DbTable(
    val addedVersion: Int = 1,
    val tableName: String = ""
)
