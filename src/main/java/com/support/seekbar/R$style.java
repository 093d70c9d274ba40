/*
 * Holds the integer ids of the seek bar styles; the four widget styles each have a _Dark variant
 * and the vertical one also a _Light variant. Android turns dots in style names into underscores,
 * so COUIIntentSeekBar_Dark names the XML style COUIIntentSeekBar.Dark.
 */
package com.support.seekbar;

public final class R$style {
  public static final int COUIIntentSeekBar = 2132017581;
  
  public static final int COUIIntentSeekBar_Dark = 2132017582;
  
  public static final int COUISectionSeekBar = 2132017651;
  
  public static final int COUISectionSeekBar_Dark = 2132017652;
  
  public static final int COUISeekBar = 2132017653;
  
  public static final int COUISeekBar_Dark = 2132017654;
  
  public static final int COUIVerticalSeekBar = 2132017674;
  
  public static final int COUIVerticalSeekBar_Dark = 2132017675;
  
  public static final int COUIVerticalSeekBar_Light = 2132017676;
  
  public static final int Widget_COUI_SeekBar = 2132018571;
  
  private R$style() {}
}
