/*
 * Wraps a named argument with a fixed value: the parent gets the name and null, and the value goes
 * through Checks.checkNotNullParameter before it is stored.
 */
package com.calvatro;

public final class LiteralValue extends NamedArgument implements ValueArgument {
    private final Object value;

    public LiteralValue(ArgumentName name, Object value) {
        super(name, null);
        Checks.checkNotNullParameter(value, "value");
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }
}
