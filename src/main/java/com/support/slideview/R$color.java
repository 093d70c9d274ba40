/*
 * Static resource IDs for slide view colors; each int is only a handle, so the actual color comes
 * from resources at run time, and the dark item background is a separate entry.
 */
package com.support.slideview;

public final class R$color {
  public static final int coui_slide_view_item_background_color = 0x7f06066a;

  public static final int coui_slide_view_item_background_color_dark = 0x7f06066b;

  public static final int coui_slideview_backcolor = 0x7f06066c;

  public static final int coui_slideview_copy_background = 0x7f06066d;

  public static final int coui_slideview_delete_divider_color = 0x7f06066e;

  public static final int coui_slideview_rename_background = 0x7f06066f;

  public static final int coui_slideview_textcolor = 0x7f060670;

  private R$color() {
  }
}
