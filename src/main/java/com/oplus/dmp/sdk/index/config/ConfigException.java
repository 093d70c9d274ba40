/*
 * Checked exception built either from a message or around another throwable as its cause.
 */
package com.oplus.dmp.sdk.index.config;

/**
 * An index or field configuration is invalid.
 */
public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }

    public ConfigException(Throwable cause) {
        super(cause);
    }
}
