/*
 * getType yields "hasData" or "others". The string is fixed per constant and does not depend on
 * the constant's name.
 */
package com.heytap.cloudkit.libsync.metadata.helper;

/**
 * Request source of a server record count query.
 */
public enum CloudGetMetaDataServerCountRequestSource {
    HAS_DATA("hasData"), OTHERS("others");

    private final String type;

    CloudGetMetaDataServerCountRequestSource(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
