package com.oplus.dmp.sdk.appsearch.builtintypes;

/**
 * R
 */
public final class R {
    private R() {
    }

    /**
     * attr list
     */
    public static final class attr {
        public static final int database = 0x7f0404c5;
        public static final int entityMatchRequired = 0x7f040540;
        public static final int namespace = 0x7f040795;
        public static final int schemaType = 0x7f04082f;

        private attr() {
        }
    }

    /**
     * styleable
     */
    public static final class styleable {
        public static final int AppSearch_database = 0;
        public static final int AppSearch_namespace = 1;
        public static final int AppSearch_schemaType = 2;
        public static final int Capability_entityMatchRequired = 0;
        public static final int Capability_queryPatterns = 1;
        public static final int Capability_shortcutMatchRequired = 2;

        public static final int[] AppSearch = {
                0x7f0404c5, 0x7f040795, 0x7f04082f
        };

        public static final int[] Capability = {
                0x7f040540, 0x7f04080f, 0x7f04085b
        };

        private styleable() {
        }
    }
}
