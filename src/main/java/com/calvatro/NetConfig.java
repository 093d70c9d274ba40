/*
 * Mutable public fields, each starting at 15 seconds.
 */
package com.calvatro;

/**
 * Timeouts of the account network library, in seconds.
 */
public class NetConfig {
    public long connectTimeout = 15;
    public long readTimeout = 15;
    public long writeTimeout = 15;
}
