/*
 * Kept in the class file and visible to reflection at run time, and allowed only on methods; a
 * method that names no version gets "v1".
 */
package com.oplus.account.netrequest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an account API whose request body goes out encrypted, with the scheme version.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AcNeedEncrypt {
    String version() default "v1";
}
