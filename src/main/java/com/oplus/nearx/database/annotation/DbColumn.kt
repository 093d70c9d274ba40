package com.oplus.nearx.database.annotation

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.FIELD

/**
 * RUNTIME retention keeps this readable by reflection. addedVersion defaults to 1; defaultValue is the
 * value stored rows take when the column is added.
 */
@Target(FIELD)
@Retention(RUNTIME)
annotation class DbColumn(
    val addedVersion: Int = 1,
    val dbColumnName: String = "",
    val isUnique: Boolean = false,
    val defaultValue: String = ""
)
