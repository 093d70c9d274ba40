/*
 * Holds a shared boxed Long zero for reuse wherever one is needed.
 */
package com.calvatro;

public class LongConstants {
    public static final Long ZERO = 0L;
}
