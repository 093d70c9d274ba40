/*
 * Groups the attribute ids of R$attr into one array per widget and pairs each array with index
 * constants, for use with obtainStyledAttributes. The returned TypedArray keeps the order of the
 * array passed in, so a constant named widget_attribute gives the slot to read; for example
 * COUISeekBar_couiSeekBarProgressColor is 13, and slot 13 of COUISeekBar holds 2130969513, the
 * same id as R$attr.couiSeekBarProgressColor. Each array lists its ids in ascending order, and the
 * index constants follow that order.
 */
package com.support.seekbar;

public final class R$styleable {
  /**
   * The int indices are compile-time constants copied into readers when they compile, while the
   * int[] fields are references read at run time, so an index and its array must always be changed
   * together.
   */
  public static final int COUIIntentSeekBar_couiSeekBarIsFollowThumb = 0;
  
  public static final int COUIIntentSeekBar_couiSeekBarSecondaryProgressColor = 1;
  
  /**
   * COUIIntentSeekBar lists only couiSeekBarIsFollowThumb and couiSeekBarSecondaryProgressColor,
   * so any other attribute of an intent seek bar must be read through another array.
   */
  public static final int[] COUIIntentSeekBar = new int[] { 2130969509, 2130969522 };
  
  /**
   * COUISectionSeekBar is empty, so obtaining it yields a TypedArray with no slots, and there are
   * no index constants to read with.
   */
  public static final int[] COUISectionSeekBar = new int[0];
  
  /**
   * Indices 0 to 34 cover the 35 entries of COUISeekBar.
   */
  public static final int COUISeekBar_couiSeekBarAdaptiveVibrator = 0;
  
  public static final int COUISeekBar_couiSeekBarBackGroundEnlargeScale = 1;
  
  public static final int COUISeekBar_couiSeekBarBackgroundColor = 2;
  
  public static final int COUISeekBar_couiSeekBarBackgroundHeight = 3;
  
  public static final int COUISeekBar_couiSeekBarBackgroundHighlightColor = 4;
  
  public static final int COUISeekBar_couiSeekBarBackgroundRadius = 5;
  
  public static final int COUISeekBar_couiSeekBarBackgroundRoundCornerWeight = 6;
  
  public static final int COUISeekBar_couiSeekBarDeformation = 7;
  
  public static final int COUISeekBar_couiSeekBarEnableVibrator = 8;
  
  public static final int COUISeekBar_couiSeekBarInnerShadowSize = 9;
  
  /**
   * Index 10 holds 2130969510 although index 9 holds 2130969508, because couiSeekBarIsFollowThumb
   * belongs only to COUIIntentSeekBar; from here on the slot number and the id no longer rise in
   * step.
   */
  public static final int COUISeekBar_couiSeekBarMaxWidth = 10;
  
  public static final int COUISeekBar_couiSeekBarMinHeight = 11;
  
  public static final int COUISeekBar_couiSeekBarPhysicsEnable = 12;
  
  public static final int COUISeekBar_couiSeekBarProgressColor = 13;
  
  public static final int COUISeekBar_couiSeekBarProgressEnlargeScale = 14;
  
  public static final int COUISeekBar_couiSeekBarProgressFull = 15;
  
  public static final int COUISeekBar_couiSeekBarProgressHeight = 16;
  
  public static final int COUISeekBar_couiSeekBarProgressPaddingHorizontal = 17;
  
  public static final int COUISeekBar_couiSeekBarProgressRadius = 18;
  
  public static final int COUISeekBar_couiSeekBarProgressRoundCornerWeight = 19;
  
  public static final int COUISeekBar_couiSeekBarProgressScaleRadius = 20;
  
  /**
   * Index 21 holds 2130969523, skipping couiSeekBarSecondaryProgressColor, which is read only
   * through COUIIntentSeekBar.
   */
  public static final int COUISeekBar_couiSeekBarShadowColor = 21;
  
  public static final int COUISeekBar_couiSeekBarShadowSize = 22;
  
  public static final int COUISeekBar_couiSeekBarShowGlitterEffect = 23;
  
  public static final int COUISeekBar_couiSeekBarShowProgress = 24;
  
  public static final int COUISeekBar_couiSeekBarShowText = 25;
  
  public static final int COUISeekBar_couiSeekBarShowThumb = 26;
  
  public static final int COUISeekBar_couiSeekBarStartMiddle = 27;
  
  /**
   * couiSeekBarStyle, id 2130969530, is absent, so the text attribute at index 28 holds
   * 2130969531.
   */
  public static final int COUISeekBar_couiSeekBarText = 28;
  
  public static final int COUISeekBar_couiSeekBarTextColor = 29;
  
  public static final int COUISeekBar_couiSeekBarTextMarginTop = 30;
  
  public static final int COUISeekBar_couiSeekBarThumbColor = 31;
  
  public static final int COUISeekBar_couiSeekBarThumbOutRadius = 32;
  
  public static final int COUISeekBar_couiSeekBarThumbShadowColor = 33;
  
  public static final int COUISeekBar_couiSeekBarThumbShadowSize = 34;
  
  /**
   * A worked read: getDimensionPixelSize(COUISeekBar_couiSeekBarThumbOutRadius, fallback) looks at
   * slot 32, id 2130969535, and returns the fallback when neither the XML nor the applied style
   * sets a value.
   */
  public static final int[] COUISeekBar = new int[] { 
      2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 
      2130969510, 2130969511, 2130969512, 2130969513, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520, 
      2130969521, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969531, 2130969532, 
      2130969533, 2130969534, 2130969535, 2130969536, 2130969537 };
  
  /**
   * Indices 0 to 29 cover the 30 entries of COUIVerticalSeekBar, which has no entries for the
   * horizontal-only shadow, glitter, start-middle or follow-thumb attributes.
   */
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarAdaptiveVibrator = 0;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarBackGroundEnlargeScale = 1;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarBackGroundRadiusEnlargeScale = 2;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundColor = 3;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundHighlightColor = 4;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundRadius = 5;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundRoundCornerWeight = 6;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundWidth = 7;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarDeformation = 8;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarEnableVibrator = 9;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarMaxHeight = 10;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarMinWidth = 11;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarPhysicsEnable = 12;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressColor = 13;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressEnlargeScale = 14;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressFull = 15;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressPaddingVertical = 16;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressRadius = 17;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressRadiusEnlargeScale = 18;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressRoundCornerWeight = 19;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressScaleRadius = 20;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressWidth = 21;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarShowProgress = 22;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarShowText = 23;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarShowThumb = 24;
  
  /**
   * Index 25 holds 2130969746 because couiVerticalSeekBarStyle, id 2130969745, is not part of the
   * array.
   */
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarText = 25;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarTextColor = 26;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarTextMarginTop = 27;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarThumbColor = 28;
  
  public static final int COUIVerticalSeekBar_couiVerticalSeekBarThumbOutRadius = 29;
  
  /**
   * The order here must match the index constants above: inserting an id in the middle shifts
   * every later slot, and every later constant must move with it.
   */
  public static final int[] COUIVerticalSeekBar = new int[] { 
      2130969720, 2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 
      2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969739, 
      2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750 };
  
  /**
   * The private constructor stops instantiation, since the class exists only to hold these static
   * ids and arrays.
   */
  private R$styleable() {}
}
