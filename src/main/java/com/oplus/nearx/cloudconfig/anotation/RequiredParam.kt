package com.oplus.nearx.cloudconfig.anotation

/**
 * 标注必需的方法入参
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class RequiredParam()
