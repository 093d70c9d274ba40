/*
 * Wraps a PlainType so that it reports itself as dynamic and never marked nullable, and hands that
 * delegate to the base class through getDelegate. Attribute and delegate replacements always build
 * a fresh wrapper, so an instance is never changed in place. refineType strips nullability from a
 * replacement type, applying makeNotNullable to plain types and to both bounds of flexible ones.
 */
package com.calvatro;

public final class DelegatingSimpleType extends DelegatingTypeBase implements ResourceMarker {
    private final PlainType delegate;

    public DelegatingSimpleType(PlainType delegate) {
        Intrinsics.f(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override
    protected PlainType getDelegate() {
        return this.delegate;
    }

    @Override
    public boolean isDynamic() {
        return true;
    }

    @Override
    public boolean isMarkedNullable() {
        return false;
    }

    @Override
    public ResolvedType withNullability(boolean z) {
        // Routed through makeNullableAsSpecified, so the same unwrap-or-keep rule applies and the
        // result is a PlainType.
        return makeNullableAsSpecified(z);
    }

    @Override
    public DelegatingSimpleType withAttributes(AttributeSet2 attributeSet2) {
        Intrinsics.f(attributeSet2, "newAttributes");
        return new DelegatingSimpleType(getDelegate().replaceAttributes(attributeSet2));
    }

    @Override
    public DelegatingSimpleType replaceDelegate(PlainType delegate) {
        Intrinsics.f(delegate, "delegate");
        return new DelegatingSimpleType(delegate);
    }

    @Override
    public BoundType refineType(BoundType boundType) {
        Intrinsics.f(boundType, "replacement");
        ResolvedType unwrapped = boundType.unwrap();
        // Only nullable or type-parameter replacements are adjusted; any other unwrapped type is
        // returned unchanged.
        if (TypeChecks.isNullable(unwrapped) || TypeTraits.isTypeParameterType(unwrapped)) {
            if (unwrapped instanceof PlainType) {
                return makeNotNullable((PlainType) unwrapped);
            }
            if (unwrapped instanceof FlexibleBoundsType) {
                FlexibleBoundsType flexibleType = (FlexibleBoundsType) unwrapped;
                // Each bound is made not-nullable on its own, and the enhancement of the original
                // flexible type is put back on the rebuilt one.
                return EnhancementUtils.withEnhancement(FlexibleTypeFactory.create(makeNotNullable(flexibleType.getLowerBound()), makeNotNullable(flexibleType.getUpperBound())), EnhancementUtils.getEnhancement(unwrapped));
            }
            // Reached when a nullable or type-parameter type is neither plain nor flexible.
            throw new IllegalStateException(("Incorrect type: " + unwrapped).toString());
        }
        return unwrapped;
    }

    // Drops nullability; a type-parameter source stays wrapped so it is treated as not-null
    private final PlainType makeNotNullable(PlainType type) {
        PlainType makeNullableAsSpecified = type.makeNullableAsSpecified(false);
        return TypeTraits.isTypeParameterType(type) ? new DelegatingSimpleType(makeNullableAsSpecified) : makeNullableAsSpecified;
    }

    @Override
    public PlainType makeNullableAsSpecified(boolean z) {
        // Asking for nullable drops the wrapper and returns the delegate made nullable; asking for
        // not-nullable keeps this wrapper, which is already not marked nullable.
        return z ? getDelegate().makeNullableAsSpecified(true) : this;
    }

    @Override
    public PlainType replaceAttributes(AttributeSet2 attributeSet2) {
        return withAttributes(attributeSet2);
    }
}
