package com.oplus.nearx.cloudconfig.anotation

/**
 * 用于注明config类型
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ConfigType(val configCode: String = "", val type: Int = 0)
