/*
 * Abstract simple type that wraps another SimpleType2 and answers changes with new objects instead
 * of altering itself. A nullability change is sent to the wrapped delegate, and this type's
 * attributes are then re-applied to the result. An attribute change wraps this instance in an
 * AttributedSimpleType. makeNullable and replaceAttributes only forward to the direct variants,
 * which have the narrower SimpleType2 return type.
 */
package com.calvatro;

public abstract class DelegatingSimpleType2 extends DelegatingTypeBase {
    private final SimpleType2 delegate;

    public DelegatingSimpleType2(SimpleType2 delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public UnwrappedType2 makeNullable(boolean z) {
        return makeNullableAsSpecified(z);
    }

    @Override
    public UnwrappedType2 replaceAttributes(AttributeSet2 newAttributes) {
        return replaceAttributesDirect(newAttributes);
    }

    @Override
    public SimpleType2 makeNullableAsSpecified(boolean newNullability) {
        // Returns this instance when the nullability already matches, so no new object is built.
        if (newNullability == isMarkedNullable()) {
            return this;
        }
        return getDelegate().makeNullableAsSpecified(newNullability).replaceAttributesDirect(getAttributes());
    }

    @Override
    public SimpleType2 replaceAttributesDirect(AttributeSet2 newAttributes) {
        // The sets are compared by reference, so a distinct but equal attribute set still produces
        // a new wrapper.
        return newAttributes != getAttributes() ? new AttributedSimpleType(this, newAttributes) : this;
    }

    @Override
    protected SimpleType2 getDelegate() {
        return delegate;
    }
}
