package com.oplus.nearx.cloudconfig.anotation

/**
 * 标注可选的方法入参
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class OptionalParam()
