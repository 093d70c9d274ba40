/*
 * Declares a FieldRef over Short whose static default unboxes the cached zero short.
 */
package com.oplus.utils.reflect;

public class ShortField extends FieldRef<Short> {

    private static final short defaultValue = (short) cache.get(Short.class);

}
