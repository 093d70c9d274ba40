/*
 * Kept at runtime and allowed only on fields, so the key can be read by reflection while the
 * program runs.
 */
package com.oplus.nearx.visulization_assist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field reported as a property; value is the property key (the field name when empty).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldLabel {
    String value() default "";
}
