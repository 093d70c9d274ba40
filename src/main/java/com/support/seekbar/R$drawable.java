/*
 * Holds the integer ids of six drawable resources, three for progress and three for the thumb,
 * resolved through the Resources into Drawable objects.
 */
package com.support.seekbar;

public final class R$drawable {
  public static final int coui_progress_horizontal = 2131231761;
  
  public static final int coui_progressbar_bg_full = 2131231763;
  
  public static final int coui_progressbar_progress_full = 2131231767;
  
  public static final int coui_seek_thumb = 2131231794;
  
  public static final int coui_seek_thumb_disable = 2131231795;
  
  public static final int coui_seek_thumb_normal = 2131231796;
  
  private R$drawable() {}
}
