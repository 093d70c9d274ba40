/*
 * Runtime-retained method annotation with no members; it has effect only through its presence,
 * read by reflection.
 */
package com.heytap.cloudkit.libcommon.netrequest.annotation;


import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CloudRandomHost {
}
