/*
 * Single shared instance, blocked from outside construction, whose toString returns "kotlin.Unit".
 */
package com.calvatro;

public final class UnitSingleton {
    public static final UnitSingleton instance = new UnitSingleton();

    private UnitSingleton() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
