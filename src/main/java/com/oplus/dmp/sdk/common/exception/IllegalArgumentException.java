/*
 * Unchecked, like its base; it shares its simple name with java.lang.IllegalArgumentException, so
 * a file using both must qualify one of them.
 */
package com.oplus.dmp.sdk.common.exception;

/**
 * An argument given to the SDK is empty or invalid; the code tells which (see {@link ErrorCode}).
 */
public class IllegalArgumentException extends BaseException {
    public IllegalArgumentException(String message) {
        super(message);
    }

    public IllegalArgumentException(String message, int code) {
        super(message, code);
    }
}
