package com.calvatro;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

/**
 * Helper for accessing the button drawable and button tint of a {@link CompoundButton}.
 */
public final class CompoundButtonCompat {
  /**
   * Returns the {@link CompoundButton} button drawable.
   */
  public static Drawable getButtonDrawable(CompoundButton button) {
    // The result comes straight from the platform widget, with no version branching.
    return ButtonDrawableImpl.getButtonDrawable(button);
  }

  /**
   * Returns the CompoundButton button tint list.
   */
  public static ColorStateList getButtonTintList(CompoundButton button) {
    return ButtonTintImpl.getButtonTintList(button);
  }

  /**
   * Returns the CompoundButton button tint mode.
   */
  public static PorterDuff.Mode getButtonTintMode(CompoundButton button) {
    return ButtonTintImpl.getButtonTintMode(button);
  }

  /**
   * Sets the CompoundButton button tint to the given <code>tint</code> list.
   *
   * @param tint list to apply
   */
  public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
    // The tint is passed to the widget unchanged, null included.
    ButtonTintImpl.setButtonTintList(button, tint);
  }

  /**
   * Specifies the blending mode used to apply the tint specified by {@link
   * #setButtonTintList(CompoundButton, ColorStateList)} to the button drawable.
   *
   * @param mode {@link PorterDuff.Mode} to apply
   */
  public static void setButtonTintMode(
      CompoundButton button, PorterDuff.Mode mode) {
    ButtonTintImpl.setButtonTintMode(button, mode);
  }

  /**
   * Reads the drawable directly from CompoundButton, with no per-version branch.
   */
  static class ButtonDrawableImpl {
    static Drawable getButtonDrawable(CompoundButton button) {
      return button.getButtonDrawable();
    }
  }

  /**
   * The tint getters and setters pass values unchanged to CompoundButton, nulls included, with no
   * per-version branch.
   */
  static class ButtonTintImpl {
    static ColorStateList getButtonTintList(CompoundButton button) {
      return button.getButtonTintList();
    }

    static void setButtonTintList(CompoundButton button, ColorStateList tint) {
      button.setButtonTintList(tint);
    }

    static PorterDuff.Mode getButtonTintMode(CompoundButton button) {
      return button.getButtonTintMode();
    }

    static void setButtonTintMode(CompoundButton button, PorterDuff.Mode mode) {
      button.setButtonTintMode(mode);
    }
  }
}
