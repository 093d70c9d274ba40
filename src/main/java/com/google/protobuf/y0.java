/*
 * Casts its argument to GeneratedMessageV3 and returns f0 called with GeneratedMessageV3.g.a.
 */
package com.google.protobuf;

final class y0 implements x0 {
    y0() {
    }

    @Override
    public Object a(Object object) {
        return ((GeneratedMessageV3) object).f0(GeneratedMessageV3.g.a);
    }
}
