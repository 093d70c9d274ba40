/*
 * Lists the comparison operators a metadata filter can use. Each maps to a lowercase string, which
 * is the form CloudMetaDataComparator stores.
 */
package com.heytap.cloudkit.libsync.bean;

public enum CloudMetaDataComparatorType {

    EQUALS("equals"),

    NOT_EQUALS("not_equals"),

    LESS_THEN("less_then"),

    LESS_THEN_OR_EQUALS("less_then_or_equals"),

    GREATER_THAN("greater_than"),

    GREATER_THAN_OR_EQUALS("greater_than_or_equals"),

    IN("in"),

    NOT_IN("not_in");

    private final String type;

    CloudMetaDataComparatorType(String type) {
        this.type = type;
    }

    /**
     * Returns the string given in the constant's declaration, for example "not_in" for NOT_IN.
     */
    public String getType() {
        return this.type;
    }
}
