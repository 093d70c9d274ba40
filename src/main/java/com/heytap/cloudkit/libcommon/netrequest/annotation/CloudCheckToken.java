/*
 * Runtime-retained method annotation carrying one boolean flag that defaults to false when
 * omitted.
 */
package com.heytap.cloudkit.libcommon.netrequest.annotation;


import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CloudCheckToken {
    boolean value() default false;
}
