/*
 * Holds a single inline int ID for a font resource; the private constructor keeps the class from
 * being instantiated.
 */
package com.oplus.aimemory.base;

public final class R$font {

    public static final int oppo_serif_regular_test0310 = 2131296256;

    private R$font() {
    }
}
