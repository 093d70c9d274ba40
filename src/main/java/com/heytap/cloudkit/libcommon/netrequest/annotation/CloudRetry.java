/*
 * Runtime annotation for methods or whole types: retryInterval defaults to 3 * 1000, i.e. 3000,
 * maxRetryCount defaults to 1, and retryTypes must be given.
 */
package com.heytap.cloudkit.libcommon.netrequest.annotation;


import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface CloudRetry {

    long retryInterval() default 3 * 1000;


    int maxRetryCount() default 1;

    String[] retryTypes();
}
