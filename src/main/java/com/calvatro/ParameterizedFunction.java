/*
 * Extends Callback3 with R; P1 to P6 are not used in its declaration.
 */
package com.calvatro;

public interface ParameterizedFunction<P1, P2, P3, P4, P5, P6, R> extends Callback3<R> {
}
