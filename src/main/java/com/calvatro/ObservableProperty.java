/*
 * Holds one value for a delegated property and lets subclasses veto or react to writes: setValue
 * passes the old and new value to beforeChange, stores the new value only if it returns true, then
 * calls afterChange.
 */
package com.calvatro;

public abstract class ObservableProperty<V> implements ReadWriteProperty<Object, V> {

    private V value;

    public ObservableProperty(V v) {
        value = v;
    }

    @Override
    public V getValue(Object thisRef, KPropertyRef<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        // thisRef is ignored; every owner reading through this delegate sees the same stored
        // value.
        return this.value;
    }

    @Override
    public void setValue(Object thisRef, KPropertyRef<?> property, V value) {
        Intrinsics.checkNotNullParameter(property, "property");
        final var oldValue = this.value;
        // If beforeChange returns false, the stored value is kept and afterChange is not called.
        if (!beforeChange(property, oldValue, value)) {
            return;
        }

        this.value = value;
        afterChange(property, oldValue, value);
    }

    /**
     * The default accepts every change; override it to reject values.
     */
    protected boolean beforeChange(KPropertyRef<?> property, V oldValue, V newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        return true;
    }

    /**
     * Runs only after the store, so reading the property here already gives newValue.
     */
    protected void afterChange(KPropertyRef<?> property, V oldValue, V newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
    }


    @Override
    public String toString() {
        return "ObservableProperty(value=" + value + ")";
    }
}
