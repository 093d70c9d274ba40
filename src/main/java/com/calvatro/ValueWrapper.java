/*
 * Base whose toString shows the subclass-supplied value; a null value throws NullPointerException.
 */
package com.calvatro;

public abstract class ValueWrapper {
    protected abstract Object getDelegateValue();

    protected ValueWrapper() {
    }

    @Override
    public String toString() {
        return getDelegateValue().toString();
    }
}
