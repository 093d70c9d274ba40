/*
 * A growable list of primitive floats kept in a float array plus a separate element count, boxing
 * to Float only where the java.util.List methods require it. The boxed methods delegate to
 * primitive ones: get to r, set to A, add to j or l. Those primitive methods check indices through
 * n, which builds its message with u. Every mutating method calls the inherited a() before
 * touching the array. equals and hashCode compare raw float bits, so NaN equals NaN while 0.0f and
 * -0.0f differ.
 */
package com.google.protobuf;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

final class y extends d<Float> implements b0.f, RandomAccess, c1 {
    /**
     * Shared empty instance with a zero-length array, created with the mutable flag false.
     */
    private static final y d = new y(new float[0], 0, false);
    /**
     * Backing store: only indices below c hold list elements, and its length is the current
     * capacity.
     */
    private float[] b;
    /**
     * Element count, kept at most b.length by every method here.
     */
    private int c;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof y)) {
            // Other List types fall back to the superclass comparison.
            return super.equals(other);
        }
        y otherList = (y) other;
        if (this.c != otherList.c) {
            return false;
        }
        float[] arr = otherList.b;
        for (int i = 0; i < this.c; i++) {
            if (Float.floatToIntBits(this.b[i]) != Float.floatToIntBits(arr[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-based fold as java.util.List.hashCode, and Float.hashCode is
        // floatToIntBits, so a list of equal boxed Floats of another List type hashes the same.
        int result = 1;
        for (int i = 0; i < this.c; i++) {
            result = (result * 31) + Float.floatToIntBits(this.b[i]);
        }
        return result;
    }

    /**
     * Starts empty and mutable with room for ten elements.
     */
    y() {
        this(new float[10], 0, true);
    }

    private y(float[] array, int size, boolean mutable) {
        super(mutable);
        this.b = array;
        this.c = size;
    }

    /**
     * Returns an independent mutable copy with the given capacity and the same size; Arrays.copyOf
     * zero-fills the extra slots past the size. A capacity below the current size throws
     * IllegalArgumentException.
     */
    @Override
    public b0.f b(int capacity) {
        if (capacity < this.c) {
            throw new IllegalArgumentException();
        }
        return new y(Arrays.copyOf(this.b, capacity), this.c, true);
    }

    @Override
    public Float get(int index) {
        return Float.valueOf(r(index));
    }

    /**
     * Bounds-checked unboxed read; get goes through here and boxes the result.
     */
    public float r(int index) {
        n(index);
        return this.b[index];
    }

    @Override
    public int indexOf(Object element) {
        // Non-Float arguments, including null, return -1 without scanning.
        if (!(element instanceof Float)) {
            return -1;
        }
        float unboxedElement = ((Float) element).floatValue();
        int size = size();
        for (int i = 0; i < size; i++) {
            if (this.b[i] == unboxedElement) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean contains(Object element) {
        return indexOf(element) != -1;
    }

    @Override
    public int size() {
        return this.c;
    }

    @Override
    public void add(int index, Float element) {
        // A null element throws NullPointerException when it is unboxed.
        l(index, element.floatValue());
    }

    @Override
    public boolean add(Float element) {
        j(element.floatValue());
        return true;
    }

    /**
     * Appends, growing by about half when full: a full array of length 10 is replaced by one of
     * length 16 (10*3/2+1), and the value then goes at index c.
     */
    public void j(float element) {
        a();
        int i = this.c;
        float[] fArr = this.b;
        if (i == fArr.length) {
            float[] newArray = new float[(((i * 3) / 2) + 1)];
            System.arraycopy(fArr, 0, newArray, 0, i);
            this.b = newArray;
        }
        float[] fArr2 = this.b;
        int i2 = this.c;
        this.c = i2 + 1;
        fArr2[i2] = element;
    }

    @Override
    public boolean addAll(Collection<? extends Float> collection) {
        a();
        b0.a(collection);
        if (!(collection instanceof y)) {
            return super.addAll(collection);
        }
        y list = (y) collection;
        int otherSize = list.c;
        // Adding an empty y returns false and leaves the list unchanged.
        if (otherSize == 0) {
            return false;
        }
        int i = this.c;
        // Checks for int overflow before summing the sizes, so the new size cannot wrap negative.
        if (Integer.MAX_VALUE - i < otherSize) {
            throw new OutOfMemoryError();
        }
        int newSize = i + otherSize;
        float[] fArr = this.b;
        // Grows to exactly the needed size here rather than by the 1.5 factor: size 8 in a
        // length-10 array plus 5 elements gives a length-13 array.
        if (newSize > fArr.length) {
            this.b = Arrays.copyOf(fArr, newSize);
        }
        System.arraycopy(list.b, 0, this.b, this.c, list.c);
        this.c = newSize;
        this.modCount++;
        return true;
    }

    @Override
    public Float set(int index, Float element) {
        return Float.valueOf(A(index, element.floatValue()));
    }

    /**
     * Bounds-checked replace that returns the previous value; set boxes both ends.
     */
    public float A(int index, float element) {
        a();
        n(index);
        float[] fArr = this.b;
        float previousValue = fArr[index];
        fArr[index] = element;
        return previousValue;
    }

    @Override
    public Float remove(int index) {
        a();
        n(index);
        float[] fArr = this.b;
        float value = fArr[index];
        int i = this.c;
        // Shifts the tail left by one unless the last element is removed. Example: with size 5,
        // removing index 1 moves the three elements at 2..4 down to 1..3.
        if (index < i - 1) {
            System.arraycopy(fArr, index + 1, fArr, index, (i - index) - 1);
        }
        this.c--;
        this.modCount++;
        return Float.valueOf(value);
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        a();
        // Moves the elements from toIndex onward down to fromIndex. Example: with size 6, range
        // 1..4 copies elements 4 and 5 to slots 1 and 2 and leaves size 3.
        if (toIndex >= fromIndex) {
            float[] fArr = this.b;
            System.arraycopy(fArr, toIndex, fArr, fromIndex, this.c - toIndex);
            this.c -= toIndex - fromIndex;
            this.modCount++;
            return;
        }
        throw new IndexOutOfBoundsException("toIndex < fromIndex");
    }

    private void n(int index) {
        // Valid indices run from 0 to c-1.
        if (index < 0 || index >= this.c) {
            throw new IndexOutOfBoundsException(u(index));
        }
    }

    private String u(int index) {
        // Produces a message such as Index:5, Size:3.
        return "Index:" + index + ", Size:" + this.c;
    }

    private void l(int position, float element) {
        a();
        // position may equal c, which appends.
        if (position < 0 || position > this.c) {
            throw new IndexOutOfBoundsException(u(position));
        }
        float[] fArr = this.b;
        int i = this.c;
        // With spare room the tail moves right one slot in place; otherwise a 1.5x larger array is
        // filled around a gap. Example: a full length-10 list with position 4 gets a length-16
        // array, elements 0..3 stay, 4..9 move to 5..10, and the new value lands at 4.
        if (i < fArr.length) {
            System.arraycopy(fArr, position, fArr, position + 1, i - position);
        } else {
            float[] newArray = new float[(((i * 3) / 2) + 1)];
            System.arraycopy(fArr, 0, newArray, 0, position);
            System.arraycopy(this.b, position, newArray, position + 1, this.c - position);
            this.b = newArray;
        }
        this.b[position] = element;
        this.c++;
        this.modCount++;
    }
}
