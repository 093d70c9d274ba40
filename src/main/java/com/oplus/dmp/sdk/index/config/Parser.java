/*
 * Declares a name-to-parser lookup shaped like the one in DataType, but with no constants.
 */
package com.oplus.dmp.sdk.index.config;

/**
 * A parser the engine runs on a tokenized field, by the name it has in the index configuration
 * JSON. No parser name is known on this side, so {@link #fromValue(String)} answers null for every
 * name, as for an unknown one.
 */
public enum Parser {
    /**
     * This lone semicolon ends an empty constant list, so values() returns an empty array and the
     * lookup loop never runs.
     */
    ;

    private String mName;

    public String getName() {
        return mName;
    }

    public static Parser fromValue(String value) {
        for (Parser parser : values()) {
            if (parser.mName.equals(value)) {
                return parser;
            }
        }
        return null;
    }
}
