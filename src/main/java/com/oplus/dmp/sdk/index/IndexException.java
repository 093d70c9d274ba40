/*
 * Checked exception, so unlike the BaseException family, callers must declare or catch it.
 */
package com.oplus.dmp.sdk.index;

/**
 * A document does not fit the index it is written to.
 */
public class IndexException extends Exception {
    public IndexException(String message) {
        super(message);
    }
}
