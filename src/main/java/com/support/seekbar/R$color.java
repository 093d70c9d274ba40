/*
 * Holds the integer ids of the color resources the seek bar widgets use, one constant per
 * resource, which code passes to the Resources to get the actual color. Many come in groups that
 * differ only by a _dark or _light suffix, each a separate resource with its own id. The color
 * values themselves live in resource files; these fields carry only the ids, so renaming a field
 * here without renaming the resource breaks the lookup.
 */
package com.support.seekbar;

public final class R$color {
  /**
   * Mark colors come in active and inactive pairs, each with a disable color, a selector and an
   * anim_end entry.
   */
  public static final int coui_seekbar_active_mark_disable_color = 2131101230;
  
  public static final int coui_seekbar_active_mark_selector = 2131101231;
  
  public static final int coui_seekbar_background_color_disabled = 2131101232;
  
  public static final int coui_seekbar_background_color_disabled_dark = 2131101233;
  
  public static final int coui_seekbar_background_color_disabled_light = 2131101234;
  
  public static final int coui_seekbar_background_color_normal = 2131101235;
  
  public static final int coui_seekbar_background_color_normal_dark = 2131101236;
  
  public static final int coui_seekbar_background_highlight_color = 2131101237;
  
  public static final int coui_seekbar_background_selector = 2131101238;
  
  public static final int coui_seekbar_background_selector_dark = 2131101239;
  
  public static final int coui_seekbar_background_selector_light = 2131101240;
  
  public static final int coui_seekbar_glitter_effect_max_color = 2131101241;
  
  public static final int coui_seekbar_glitter_effect_min_color = 2131101242;
  
  public static final int coui_seekbar_inactive_mark_disable_color = 2131101243;
  
  public static final int coui_seekbar_inactive_mark_selector = 2131101244;
  
  public static final int coui_seekbar_mark_active_anim_end = 2131101245;
  
  public static final int coui_seekbar_mark_inactive_anim_end = 2131101246;
  
  public static final int coui_seekbar_popup_text_color = 2131101247;
  
  /**
   * Disabled progress colors exist under two word orders,
   * coui_seekbar_progress_color_disabled_dark here and coui_seekbar_progress_dark_color_disabled
   * below; they are distinct ids, so a caller gets only the one it names.
   */
  public static final int coui_seekbar_progress_color_disabled = 2131101248;
  
  public static final int coui_seekbar_progress_color_disabled_dark = 2131101249;
  
  public static final int coui_seekbar_progress_color_disabled_light = 2131101250;
  
  public static final int coui_seekbar_progress_color_normal = 2131101251;
  
  public static final int coui_seekbar_progress_color_normal_dark = 2131101252;
  
  public static final int coui_seekbar_progress_dark_color_disabled = 2131101253;
  
  public static final int coui_seekbar_progress_light_color_disabled = 2131101254;
  
  public static final int coui_seekbar_progress_selector = 2131101255;
  
  public static final int coui_seekbar_progress_selector_dark = 2131101256;
  
  public static final int coui_seekbar_progress_selector_light = 2131101257;
  
  public static final int coui_seekbar_secondary_progress_color = 2131101258;
  
  public static final int coui_seekbar_shadow_color = 2131101259;
  
  public static final int coui_seekbar_text_color = 2131101260;
  
  public static final int coui_seekbar_thumb_color = 2131101261;
  
  public static final int coui_seekbar_thumb_color_disabled = 2131101262;
  
  public static final int coui_seekbar_thumb_color_disabled_dark = 2131101263;
  
  public static final int coui_seekbar_thumb_color_selector = 2131101264;
  
  public static final int coui_seekbar_thumb_color_selector_dark = 2131101265;
  
  public static final int coui_seekbar_thumb_disable_color = 2131101266;
  
  public static final int coui_seekbar_thumb_selector = 2131101267;
  
  public static final int coui_seekbar_thumb_shadow_color = 2131101268;
  
  public static final int coui_seekbar_thumb_shadow_color_dark = 2131101269;
  
  public static final int coui_seekbar_thumb_shadow_color_light = 2131101270;
  
  public static final int coui_seekbar_tick_mark_color = 2131101271;
  
  public static final int coui_seekbar_tick_mark_color_dark = 2131101272;
  
  /**
   * The private constructor stops instantiation, since the class exists only to hold these static
   * ids.
   */
  private R$color() {}
}
