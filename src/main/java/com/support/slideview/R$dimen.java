/*
 * Static resource IDs for slide view sizes, margins, radii and text sizes. Names are in sorted
 * order, and the IDs rise one per entry. Each int is a handle that must be resolved through
 * resources, not a pixel count.
 */
package com.support.slideview;

public final class R$dimen {
  public static final int coui_slide_view_common_margin = 0x7f0705c0;

  public static final int coui_slide_view_item_padding = 0x7f0705c1;

  public static final int coui_slide_view_menuitem_end_margin = 0x7f0705c2;

  public static final int coui_slide_view_menuitem_gap_size = 0x7f0705c3;

  public static final int coui_slide_view_menuitem_round_rect_radius = 0x7f0705c4;

  public static final int coui_slide_view_menuitem_start_margin = 0x7f0705c5;

  public static final int coui_slide_view_padding_right = 0x7f0705c6;

  /**
   * coui_slide_view_text_padding and coui_slideview_text_padding are separate entries with
   * distinct IDs, so they are not interchangeable; the same holds for the two text size entries.
   */
  public static final int coui_slide_view_text_padding = 0x7f0705c7;

  public static final int coui_slide_view_text_size = 0x7f0705c8;

  public static final int coui_slideview_group_round_radius = 0x7f0705c9;

  public static final int coui_slideview_menuitem_width = 0x7f0705ca;

  public static final int coui_slideview_over_slide_delete = 0x7f0705cb;

  public static final int coui_slideview_quick_delete = 0x7f0705cc;

  public static final int coui_slideview_text_padding = 0x7f0705cd;

  public static final int coui_slideview_textsize = 0x7f0705ce;

  public static final int coui_slideview_touch_slop = 0x7f0705cf;

  /**
   * The private constructor blocks instantiation, so callers only read the static fields.
   */
  private R$dimen() {
  }
}
