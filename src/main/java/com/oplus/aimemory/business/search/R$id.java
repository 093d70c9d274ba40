/*
 * Maps view id names to the int identifiers that code uses to find views inside the search layouts
 * listed in R$layout. All values share the 0x7f0a prefix and rise with the alphabetical order of
 * the names.
 */
package com.oplus.aimemory.business.search;

public final class R$id {
  public static final int ac_ask = 0x7f0a001b;
  public static final int appbar_layout = 0x7f0a00cd;
  public static final int container = 0x7f0a0153;
  /**
   * Three content text view ids are numbered consecutively from 0x7f0a015f, for the first, second
   * and third text slots.
   */
  public static final int content_text_first = 0x7f0a015f;
  public static final int content_text_second = 0x7f0a0160;
  public static final int content_text_third = 0x7f0a0161;
  public static final int divider_line = 0x7f0a01ea;
  public static final int empty_container = 0x7f0a0210;
  public static final int empty_content = 0x7f0a0211;
  public static final int fl_rank = 0x7f0a0244;
  public static final int flow_empty_container = 0x7f0a024f;
  /**
   * History ids are split into the list, its labels and its source row, each with its own
   * container id.
   */
  public static final int history = 0x7f0a028b;
  public static final int history_container = 0x7f0a028c;
  public static final int history_labels = 0x7f0a028d;
  public static final int history_labels_container = 0x7f0a028e;
  public static final int history_recyclerview = 0x7f0a028f;
  public static final int history_source = 0x7f0a0290;
  public static final int history_source_container = 0x7f0a0291;
  public static final int image_container_first = 0x7f0a02aa;
  /**
   * The three-image slots take ids 0x7f0a02b5 to 0x7f0a02b7, and the two-image slots take
   * 0x7f0a02b9 and 0x7f0a02ba.
   */
  public static final int image_three_layout_first = 0x7f0a02b5;
  public static final int image_three_layout_second = 0x7f0a02b6;
  public static final int image_three_layout_third = 0x7f0a02b7;
  public static final int image_two_layout_first = 0x7f0a02b9;
  public static final int image_two_layout_second = 0x7f0a02ba;
  public static final int more_images_count = 0x7f0a0398;
  /**
   * Rank views: an icon, an up indicator and, further down, the tv_rank text.
   */
  public static final int rank_icon = 0x7f0a043c;
  public static final int rank_up = 0x7f0a043d;
  public static final int result_recyclerview = 0x7f0a045d;
  public static final int rl_ac_ask = 0x7f0a0466;
  public static final int subtitle = 0x7f0a04ff;
  public static final int tag_source_icon = 0x7f0a0523;
  public static final int tag_source_or_labels_text = 0x7f0a0524;
  public static final int toolbar = 0x7f0a056d;
  public static final int tv_content = 0x7f0a058e;
  public static final int tv_rank = 0x7f0a05c2;
  public static final int tv_tag_name = 0x7f0a05d1;
  public static final int tv_tag_num = 0x7f0a05d2;

  private R$id() {}
}
