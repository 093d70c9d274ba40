/*
 * Singleton holder whose createDefault returns a new IntTriple of 2, 1 and 10 on every call.
 */
package com.calvatro;

final class DefaultConfig {

    public static final DefaultConfig INSTANCE = new DefaultConfig();

    private DefaultConfig() {
    }

    public static final IntTriple createDefault() {
        return new IntTriple(2, 1, 10);
    }
}
