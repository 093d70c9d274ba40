/*
 * Unchecked exception carrying an error code and a level. The shorter constructors chain down to
 * the three-argument one, filling in UNKNOWN_EXCEPTION and LEVEL_1 as defaults.
 */
package com.oplus.dmp.sdk.common.exception;

/**
 * Base of the SDK's own exceptions: a message with an {@link ErrorCode} value and an
 * {@link ExceptionLevel}.
 */
public class BaseException extends RuntimeException {
    private final int mCode;
    private final int mLevel;

    public BaseException(String message) {
        this(message, ErrorCode.UNKNOWN_EXCEPTION);
    }

    public BaseException(String message, int code) {
        this(message, code, ExceptionLevel.LEVEL_1);
    }

    public BaseException(String message, int code, int level) {
        super(message);
        this.mCode = code;
        this.mLevel = level;
    }

    /**
     * Throwable builds the message from the wrapped cause, and the code and level take the same
     * defaults.
     */
    public BaseException(Throwable cause) {
        super(cause);
        this.mCode = ErrorCode.UNKNOWN_EXCEPTION;
        this.mLevel = ExceptionLevel.LEVEL_1;
    }

    public int getCode() {
        return mCode;
    }

    public int getLevel() {
        return mLevel;
    }
}
