/*
 * Holds a single int constant, app_name; the private constructor keeps the class from being
 * instantiated.
 */
package com.oplus.utils.reflect;

public final class R$string {

    private R$string() {
    }

    public static final int app_name = 2131951829;

}
