/*
 * Unchecked exception for recognition errors; the Exception constructor wraps the cause under a
 * fixed message.
 */
package com.oplus.omes.pcc.ssdk.exception;

/**
 * 敏感数据识别异常
 */
public class DataRecognizedException extends RuntimeException {

    public DataRecognizedException(String message) {
        super(message);
    }

    public DataRecognizedException(Exception e) {
        super("invoke set method error", e);
    }

}
