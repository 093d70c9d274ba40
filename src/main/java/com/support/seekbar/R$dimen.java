/*
 * Holds the integer ids of the dimension resources that size and space the seek bar widgets, such
 * as track heights and radii, thumb radii, paddings and text sizes. Code resolves an id through
 * the Resources to get a pixel value for the current screen density.
 */
package com.support.seekbar;

public final class R$dimen {
  public static final int coui_section_seekbar_progress_padding_horizontal = 2131166575;
  
  public static final int coui_section_seekbar_tick_mark_radius = 2131166576;
  
  public static final int coui_seekbar_background_height = 2131166581;
  
  public static final int coui_seekbar_background_radius = 2131166582;
  
  public static final int coui_seekbar_intent_thumb_out_shade_radius = 2131166583;
  
  public static final int coui_seekbar_popup_text_height = 2131166584;
  
  public static final int coui_seekbar_popup_text_margin_bottom = 2131166585;
  
  public static final int coui_seekbar_popup_text_padding_end = 2131166586;
  
  public static final int coui_seekbar_popup_text_size_small = 2131166587;
  
  public static final int coui_seekbar_progress_height = 2131166588;
  
  public static final int coui_seekbar_progress_padding_horizontal = 2131166589;
  
  /**
   * Padding comes as a normal and a pressed id, for the horizontal bar here and for the vertical
   * bar at coui_vertical_seekbar_progress_pressed_padding_vertical, so each state reads its own
   * value.
   */
  public static final int coui_seekbar_progress_pressed_padding_horizontal = 2131166590;
  
  public static final int coui_seekbar_progress_radius = 2131166591;
  
  public static final int coui_seekbar_progress_scale_radius = 2131166592;
  
  public static final int coui_seekbar_shadow_offset_y = 2131166593;
  
  public static final int coui_seekbar_text_margin_top = 2131166594;
  
  public static final int coui_seekbar_text_size = 2131166595;
  
  public static final int coui_seekbar_thumb_in_scale_radius = 2131166596;
  
  public static final int coui_seekbar_thumb_max_radius = 2131166597;
  
  public static final int coui_seekbar_thumb_out_radius = 2131166598;
  
  public static final int coui_seekbar_thumb_radius = 2131166599;
  
  public static final int coui_seekbar_thumb_shadow_size = 2131166600;
  
  public static final int coui_seekbar_view_max_width = 2131166601;
  
  public static final int coui_seekbar_view_min_height = 2131166602;
  
  /**
   * The vertical ids follow a gap in the numbering; as with the attribute ids, neighbouring values
   * must not be used to derive one another.
   */
  public static final int coui_vertical_seekbar_progress_padding_vertical = 2131166987;
  
  public static final int coui_vertical_seekbar_progress_pressed_padding_vertical = 2131166988;
  
  public static final int coui_vertical_seekbar_text_padding_top = 2131166989;
  
  public static final int coui_vertical_seekbar_view_max_height = 2131166990;
  
  public static final int coui_vertical_seekbar_view_min_width = 2131166991;
  
  private R$dimen() {}
}
