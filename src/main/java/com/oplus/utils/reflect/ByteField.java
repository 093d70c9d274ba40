/*
 * Declares a FieldRef over Byte whose static default unboxes the cached zero byte.
 */
package com.oplus.utils.reflect;

public class ByteField extends FieldRef<Byte> {

    private static final byte defaultValue = (byte) cache.get(Byte.class);

}
