/*
 * Maps layout resource names to int ids for inflating the search activity and fragment, history
 * items, headers, footer and image includes. All the values share the 0x7f0d prefix.
 */
package com.oplus.aimemory.business.search;

public final class R$layout {
  public static final int activity_search = 0x7f0d0023;
  public static final int component_item_search_history = 0x7f0d0046;
  public static final int component_item_search_source_labels = 0x7f0d0047;
  public static final int fragment_search = 0x7f0d0128;
  /**
   * Image include layouts for zero or one image, two images, and three or more images.
   */
  public static final int include_no_or_one_image = 0x7f0d012d;
  public static final int include_three_or_more_image = 0x7f0d012e;
  public static final int include_two_images = 0x7f0d012f;
  public static final int layout_history_footer = 0x7f0d014b;
  public static final int layout_history_header = 0x7f0d014c;
  public static final int layout_history_source_item = 0x7f0d014d;
  public static final int layout_search_list_header = 0x7f0d017e;

  public static final int search_model_item_tag = 0x7f0d01f1;

  private R$layout() {}
}
