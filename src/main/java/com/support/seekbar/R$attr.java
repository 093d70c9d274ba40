/*
 * Holds the integer ids of the custom XML attributes that the seek bar widgets declare, one public
 * static final int per attribute, so code can name an attribute when it reads a value from a theme
 * or a TypedArray. Horizontal attributes carry the couiSeekBar prefix and vertical ones the
 * couiVerticalSeekBar prefix, and the two sets largely mirror each other. The same numbers
 * reappear inside the arrays of R$styleable, which is how an index constant there maps back to an
 * attribute here.
 */
package com.support.seekbar;

public final class R$attr {
  /**
   * couiIntentSeekBarStyle and couiSectionSeekBarStyle, like couiSeekBarStyle and
   * couiVerticalSeekBarStyle further down, appear in none of the R$styleable arrays, so no index
   * constant exists for them and they can only be looked up by this id.
   */
  public static final int couiIntentSeekBarStyle = 2130969332;
  
  public static final int couiSectionSeekBarStyle = 2130969498;
  
  /**
   * Each value is a compile-time constant, so javac copies the number into every class that reads
   * it, and code compiled against other values keeps the old numbers until it is rebuilt.
   */
  public static final int couiSeekBarAdaptiveVibrator = 2130969499;
  
  public static final int couiSeekBarBackGroundEnlargeScale = 2130969500;
  
  public static final int couiSeekBarBackgroundColor = 2130969501;
  
  public static final int couiSeekBarBackgroundHeight = 2130969502;
  
  public static final int couiSeekBarBackgroundHighlightColor = 2130969503;
  
  public static final int couiSeekBarBackgroundRadius = 2130969504;
  
  public static final int couiSeekBarBackgroundRoundCornerWeight = 2130969505;
  
  public static final int couiSeekBarDeformation = 2130969506;
  
  public static final int couiSeekBarEnableVibrator = 2130969507;
  
  public static final int couiSeekBarInnerShadowSize = 2130969508;
  
  /**
   * couiSeekBarIsFollowThumb and couiSeekBarSecondaryProgressColor are the two attributes listed
   * in R$styleable.COUIIntentSeekBar, and neither is part of R$styleable.COUISeekBar.
   */
  public static final int couiSeekBarIsFollowThumb = 2130969509;
  
  public static final int couiSeekBarMaxWidth = 2130969510;
  
  public static final int couiSeekBarMinHeight = 2130969511;
  
  public static final int couiSeekBarPhysicsEnable = 2130969512;
  
  public static final int couiSeekBarProgressColor = 2130969513;
  
  /**
   * The ids are not consecutive: couiSeekBarProgressColor is 2130969513 but this one is
   * 2130969515, so no lookup may work out one attribute's id from a neighbour's.
   */
  public static final int couiSeekBarProgressEnlargeScale = 2130969515;
  
  public static final int couiSeekBarProgressFull = 2130969516;
  
  public static final int couiSeekBarProgressHeight = 2130969517;
  
  public static final int couiSeekBarProgressPaddingHorizontal = 2130969518;
  
  public static final int couiSeekBarProgressRadius = 2130969519;
  
  public static final int couiSeekBarProgressRoundCornerWeight = 2130969520;
  
  public static final int couiSeekBarProgressScaleRadius = 2130969521;
  
  public static final int couiSeekBarSecondaryProgressColor = 2130969522;
  
  public static final int couiSeekBarShadowColor = 2130969523;
  
  public static final int couiSeekBarShadowSize = 2130969524;
  
  public static final int couiSeekBarShowGlitterEffect = 2130969525;
  
  public static final int couiSeekBarShowProgress = 2130969526;
  
  public static final int couiSeekBarShowText = 2130969527;
  
  public static final int couiSeekBarShowThumb = 2130969528;
  
  public static final int couiSeekBarStartMiddle = 2130969529;
  
  public static final int couiSeekBarStyle = 2130969530;
  
  public static final int couiSeekBarText = 2130969531;
  
  public static final int couiSeekBarTextColor = 2130969532;
  
  public static final int couiSeekBarTextMarginTop = 2130969533;
  
  public static final int couiSeekBarThumbColor = 2130969534;
  
  public static final int couiSeekBarThumbOutRadius = 2130969535;
  
  public static final int couiSeekBarThumbShadowColor = 2130969536;
  
  public static final int couiSeekBarThumbShadowSize = 2130969537;
  
  /**
   * The vertical set starts here; it has BackgroundWidth, ProgressWidth, MinWidth and MaxHeight
   * where the horizontal set has BackgroundHeight, ProgressHeight, MinHeight and MaxWidth, and
   * adds the two RadiusEnlargeScale attributes, while it lacks the shadow, glitter, start-middle,
   * follow-thumb and secondary progress attributes of the horizontal set.
   */
  public static final int couiVerticalSeekBarAdaptiveVibrator = 2130969720;
  
  public static final int couiVerticalSeekBarBackGroundEnlargeScale = 2130969721;
  
  public static final int couiVerticalSeekBarBackGroundRadiusEnlargeScale = 2130969722;
  
  public static final int couiVerticalSeekBarBackgroundColor = 2130969723;
  
  public static final int couiVerticalSeekBarBackgroundHighlightColor = 2130969724;
  
  public static final int couiVerticalSeekBarBackgroundRadius = 2130969725;
  
  public static final int couiVerticalSeekBarBackgroundRoundCornerWeight = 2130969726;
  
  public static final int couiVerticalSeekBarBackgroundWidth = 2130969727;
  
  public static final int couiVerticalSeekBarDeformation = 2130969728;
  
  public static final int couiVerticalSeekBarEnableVibrator = 2130969729;
  
  public static final int couiVerticalSeekBarMaxHeight = 2130969730;
  
  public static final int couiVerticalSeekBarMinWidth = 2130969731;
  
  public static final int couiVerticalSeekBarPhysicsEnable = 2130969732;
  
  public static final int couiVerticalSeekBarProgressColor = 2130969733;
  
  public static final int couiVerticalSeekBarProgressEnlargeScale = 2130969734;
  
  public static final int couiVerticalSeekBarProgressFull = 2130969735;
  
  public static final int couiVerticalSeekBarProgressPaddingVertical = 2130969736;
  
  public static final int couiVerticalSeekBarProgressRadius = 2130969737;
  
  public static final int couiVerticalSeekBarProgressRadiusEnlargeScale = 2130969738;
  
  public static final int couiVerticalSeekBarProgressRoundCornerWeight = 2130969739;
  
  public static final int couiVerticalSeekBarProgressScaleRadius = 2130969740;
  
  public static final int couiVerticalSeekBarProgressWidth = 2130969741;
  
  public static final int couiVerticalSeekBarShowProgress = 2130969742;
  
  public static final int couiVerticalSeekBarShowText = 2130969743;
  
  public static final int couiVerticalSeekBarShowThumb = 2130969744;
  
  public static final int couiVerticalSeekBarStyle = 2130969745;
  
  public static final int couiVerticalSeekBarText = 2130969746;
  
  public static final int couiVerticalSeekBarTextColor = 2130969747;
  
  public static final int couiVerticalSeekBarTextMarginTop = 2130969748;
  
  public static final int couiVerticalSeekBarThumbColor = 2130969749;
  
  public static final int couiVerticalSeekBarThumbOutRadius = 2130969750;
  
  /**
   * The private constructor stops instantiation, since the class exists only to hold these static
   * ids.
   */
  private R$attr() {}
}
