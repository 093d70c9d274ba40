/*
 * Pairs each constant with its wire string, read through getType: HAS_DATA gives "hasData" and
 * OTHERS gives "others".
 */
package com.heytap.cloudkit.libsync.metadata.helper;

/**
 * Request source of the SDK's own metadata queries.
 */
public enum CloudCommRequestSource {
    HAS_DATA("hasData"), OTHERS("others");

    private final String type;

    CloudCommRequestSource(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
