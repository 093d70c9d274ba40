/*
 * Maps five color resource names to int ids. All the values share the 0x7f06 prefix, so every
 * color id sits in one numeric range.
 */
package com.oplus.aimemory.business.search;

public final class R$color {
  public static final int coui_color_container_light4_dark8 = 0x7f0603f1;
  public static final int history_footer_text_color = 0x7f060709;
  public static final int search_source_number_color = 0x7f060a30;
  public static final int search_view_content_color = 0x7f060a31;
  public static final int tag_text_color = 0x7f060a75;

  private R$color() {}
}
