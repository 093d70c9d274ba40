/*
 * Immutable holder that pairs a count with a start and an end float value.
 */
package com.calvatro;

public class ValueRange {
    public final float endValue;
    public final int count;
    public final float startValue;

    public ValueRange(int count, float startValue, float endValue) {
        this.count = count;
        this.startValue = startValue;
        this.endValue = endValue;
    }
}
