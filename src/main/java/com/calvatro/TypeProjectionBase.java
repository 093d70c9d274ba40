/*
 * Gives type projections value equality, hashing and text built from star status, variance kind
 * and type, and compares against any TypeProjection implementation.
 */
package com.calvatro;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public abstract class TypeProjectionBase implements TypeProjection {
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TypeProjection)) return false;

    TypeProjection po = (TypeProjection) o;
    if (isStarProjection() != po.isStarProjection()) return false;
    if (getProjectionKind() != po.getProjectionKind()) return false;
    if (!getType().equals(po.getType())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = getProjectionKind().hashCode();
    // Projections whose type is the no-expected-type marker hash by kind alone, so
    // getType().hashCode() is never called on them.
    if (TypeUtils.noExpectedType(getType())) return result * 31 + 19;

    result = result * 31 + (isStarProjection() ? 17 : getType().hashCode());
    return result;
  }

  @Override
  public String toString() {
    if (isStarProjection()) return "*";

    if (getProjectionKind() == Variance.INVARIANT) return getType().toString();

    return getProjectionKind() + " " + getType();
  }
}
