/*
 * Defines a single shared visibility that unwraps to plain protected. It compares equal to itself,
 * above private, below any other visibility, and not at all with the incomparable one.
 */
package com.calvatro;

public final class ProtectedAndPackageVisibility extends Visibility {

  public static final ProtectedAndPackageVisibility PROTECTED_AND_PACKAGE =
      new ProtectedAndPackageVisibility();

  private ProtectedAndPackageVisibility() {
    super("protected_and_package", true);
  }

  @Override
  public String getName() {
    return "protected/*protected and package*/";
  }

  @Override
  public Visibility unwrap() {
    return Visibilities.Protected.INSTANCE;
  }

  @Override
  public Integer compareVisibility(Visibility visibility) {
    Intrinsics.checkNotNullParameter(visibility, "visibility");
    // Order of checks: identity returns 0, Incomparable returns null, a private visibility returns
    // 1, and every other visibility returns -1.
    if (Intrinsics.areEqual(this, visibility)) {
      return 0;
    }

    // not comparable with this visibility
    if (visibility == Visibilities.Incomparable.INSTANCE) {
      return null;
    }

    if (Visibilities.INSTANCE.isPrivate(
        visibility)) {
      return 1;
    }

    return -1;
  }
}
