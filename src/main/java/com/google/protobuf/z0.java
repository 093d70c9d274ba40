/*
 * Casts its argument to GeneratedMessageLite and returns the result of V() on it.
 */
package com.google.protobuf;

final class z0 implements x0 {
    z0() {
    }

    @Override
    public Object a(Object object) {
        return ((GeneratedMessageLite) object).V();
    }
}
