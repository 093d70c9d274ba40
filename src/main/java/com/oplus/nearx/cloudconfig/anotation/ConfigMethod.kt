package com.oplus.nearx.cloudconfig.anotation

/**
 * 查询配置的方法
 * @param configId 配置id
 * @param nonull 是否要求非空
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ConfigMethod(val configId: String = "", val nonull: Boolean = false)
