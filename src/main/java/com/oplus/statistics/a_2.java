/*
 * Immutable holder of one flag, made only through its nested Builder. b() starts with enabled set
 * to true, enabled(...) overrides it, and f() freezes the value into a new a_2.
 */
package com.oplus.statistics;

/**
 * Settings of the statistics SDK (the name is the one the app calls); built by {@code a_2.b().f()}.
 */
public final class a_2 {
    /**
     * Fixed at build time; j.m reads it to decide whether to skip recording.
     */
    private final boolean enabled;

    private a_2(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** A builder with the default settings. */
    public static Builder b() {
        return new Builder();
    }

    public static final class Builder {
        private boolean enabled = true;

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /** Builds the settings. */
        public a_2 f() {
            return new a_2(enabled);
        }
    }
}
