/*
 * Unchecked parse failure that always carries UNKNOWN_EXCEPTION and LEVEL_1, whichever constructor
 * builds it.
 */
package com.oplus.dmp.sdk.common.exception;

/**
 * A value or a response of the engine could not be parsed.
 */
public class ParseException extends BaseException {
    public ParseException(String message) {
        super(message);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
