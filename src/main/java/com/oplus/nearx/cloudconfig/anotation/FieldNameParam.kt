package com.oplus.nearx.cloudconfig.anotation

/**
 * 按字段名标注方法入参
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class FieldNameParam(val fieldName: String = "")
