/*
 * Attribute arrays for reading styled attributes, with index constants giving each attribute's
 * position in its array. For example, AnimateTextView_markdownStyle is 2 because the array's third
 * element equals R$attr.markdownStyle.
 */
package com.oplus.aimemory.foundation.uikit;

/**
 * styleable资源
 */
public final class R$styleable {
  private R$styleable() {
  }

  public static final int[] AnimateTextView = new int[]{2130968678, 2130970171, 2130970381};

  public static final int AnimateTextView_animateSpeed = 0;

  public static final int AnimateTextView_isNeedMarkdown = 1;

  public static final int AnimateTextView_markdownStyle = 2;

  public static final int[] SwitchSpannablePreference = new int[]{2130970755};

  public static final int SwitchSpannablePreference_spanDetail = 0;
}
