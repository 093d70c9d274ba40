/*
 * Callback taking five typed arguments and returning R, extending Callback3 with that result type.
 */
package com.calvatro;

public interface FiveArgFunction<P1, P2, P3, P4, P5, R> extends Callback3<R> {
    R apply(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);
}
