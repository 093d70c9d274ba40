/*
 * Tells an array pool how to handle int arrays: 4 bytes per element, allocation by length, and
 * length lookup.
 */
package com.calvatro;

public final class IntegerArrayPool implements ArrayPoolAdapter<int[]> {
    @Override
    public String getTypeName() {
        return "IntegerArrayPool";
    }

    @Override
    public int getElementSize() {
        return 4;
    }

    @Override
    public int[] newArray(int i) {
        return new int[i];
    }

    @Override
    public int getLength(int[] iArr) {
        return iArr.length;
    }
}
