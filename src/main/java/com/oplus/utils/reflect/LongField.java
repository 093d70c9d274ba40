/*
 * Declares a FieldRef over Long whose static default unboxes the cached 0L.
 */
package com.oplus.utils.reflect;

public class LongField extends FieldRef<Long> {

    private static final long defaultValue = (long) cache.get(Long.class);

}
