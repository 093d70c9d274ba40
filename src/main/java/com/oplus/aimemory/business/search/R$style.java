/*
 * Maps style resource names to int ids: two chip styles, the Theme_AIMemory_Search theme, and text
 * and group styles for tags, images, the empty state and history entries.
 */
package com.oplus.aimemory.business.search;

public final class R$style {
  public static final int ChipWithSearchStyle = 0x7f140212;
  public static final int ChipWithSourceAndLabelsStyle = 0x7f140213;

  /**
   * Values across all three groups share the 0x7f14 prefix.
   */
  public static final int Theme_AIMemory_Search = 0x7f1403a2;

  public static final int content_tag_group_style = 0x7f1406d3;
  public static final int content_tag_text_style = 0x7f1406d4;
  public static final int one_image_style = 0x7f14071b;
  public static final int search_empty_content_style = 0x7f14072a;
  public static final int search_history_content_rank_text_style = 0x7f14072c;
  public static final int search_history_footer_text_style = 0x7f14072d;
  public static final int search_history_title_text_style = 0x7f14072e;

  private R$style() {}
}
