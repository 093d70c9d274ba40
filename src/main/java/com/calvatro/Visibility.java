/*
 * Base for named visibility values with a fixed visible flag; ordering between two values is left
 * to Visibilities.INSTANCE.compare, whose result may be null.
 */
package com.calvatro;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Visibility {

    private final String name;
    private final boolean visible;

    protected Visibility(@NotNull String name, boolean isVisible) {
        Intrinsics.f(name, "name");
        this.name = name;
        this.visible = isVisible;
    }

    @Nullable
    public Integer compareVisibility(@NotNull Visibility visibility) {
        Intrinsics.f(visibility, "visibility");
        return Visibilities.INSTANCE.compare(this, visibility);
    }

    public String getName() {
        return this.name;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    /**
     * Returns this object unless a subclass overrides it.
     */
    @NotNull
    public Visibility unwrap() {
        return this;
    }

    /**
     * toString is final but calls getName, so a subclass overriding getName also changes the
     * printed form.
     */
    @NotNull
    @Override
    public final String toString() {
        return this.getName();
    }

}
