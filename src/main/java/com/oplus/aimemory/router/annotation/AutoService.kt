package com.oplus.aimemory.router.annotation

/**
 * 标记该类支持自动实现类发现
 *
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class AutoService(
    val value: String = "",
)
