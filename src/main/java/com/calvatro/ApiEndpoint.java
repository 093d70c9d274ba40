/*
 * Runtime-visible annotation for methods that carries a required method string, an optional path
 * (empty by default) and a body flag (false by default).
 */
package com.calvatro;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ApiEndpoint {
    boolean hasBody() default false;

    String method();

    String path() default "";
}
