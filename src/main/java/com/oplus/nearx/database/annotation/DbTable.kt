package com.oplus.nearx.database.annotation

import com.calvatro.TargetTags
import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.CLASS

/**
 * RUNTIME retention keeps this readable by reflection. addedVersion defaults to 1; indices name the
 * indexed columns.
 */
@Target(CLASS)
@Retention(RUNTIME)
annotation class DbTable(
    val addedVersion: Int = 1,
    val tableName: String = "",
    val indices: Array<TargetTags> = []
)
