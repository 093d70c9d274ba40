/*
 * Adds nothing to FieldRef; it only fixes the value type parameter.
 */
package com.oplus.utils.reflect;

public class GenericFieldRef<T> extends FieldRef<T> {
}
