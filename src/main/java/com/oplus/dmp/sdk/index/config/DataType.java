/*
 * Gives each field type the lowercase name used for it in configuration, and maps such a name back
 * to the type.
 */
package com.oplus.dmp.sdk.index.config;

/**
 * Data type of an index field, by the name it has in the index configuration JSON.
 */
public enum DataType {
    DATA_TYPE_BOOL("bool"),
    DATA_TYPE_BYTE("byte"),
    DATA_TYPE_SHORT("short"),
    DATA_TYPE_INT("int"),
    DATA_TYPE_LONG("long"),
    DATA_TYPE_FLOAT("float"),
    DATA_TYPE_DOUBLE("double"),
    DATA_TYPE_STRING("string"),
    DATA_TYPE_ENUM_STRING("enum_string"),
    DATA_TYPE_BYTES("bytes");

    private final String mName;

    DataType(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /** The type of this name, or null when none has it. */
    public static DataType fromValue(String value) {
        // The match is exact and case-sensitive: "enum_string" finds DATA_TYPE_ENUM_STRING but
        // "Int" finds nothing, and a null value matches no type.
        for (DataType type : values()) {
            if (type.mName.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
