/*
 * Declares a FieldRef over Character whose static default unboxes the cached zero char.
 */
package com.oplus.utils.reflect;

public class CharField extends FieldRef<Character> {

    private static final char defaultValue = (char) cache.get(Character.class);

}
