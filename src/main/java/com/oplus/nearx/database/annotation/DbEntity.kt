package com.oplus.nearx.database.annotation

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.CLASS

/**
 * Marks a class whose instances are stored as rows or built from them, so its members are kept.
 */
@Target(CLASS)
@Retention(RUNTIME)
annotation class DbEntity
