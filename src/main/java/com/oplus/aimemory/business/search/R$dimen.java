/*
 * Maps dimension resource names for the search and memory card layouts to int ids: margins, corner
 * radii, image, label, tag, time and title sizes, and card dimensions. Every value begins 0x7f07,
 * and the numbers climb in the same order as the names sort alphabetically. The blank lines split
 * the list into groups by name prefix. Nothing is computed here, and the private constructor means
 * the class is only read through its static fields.
 */
package com.oplus.aimemory.business.search;

public final class R$dimen {

  /**
   * Each value is a lookup key, not a size. Code must resolve it through the app's resources to
   * get pixels, so arithmetic on these ints gives meaningless results.
   */
  public static final int boundary_margins = 0x7f070108;
  public static final int common_margin = 0x7f070142;
  public static final int container_left_bottom_right_top_margins = 0x7f07014d;
  public static final int content_tag_text_size = 0x7f070157;
  public static final int content_time_line_size = 0x7f070158;
  public static final int corner_large = 0x7f07015c;
  public static final int divider_width_change_offset = 0x7f07076a;
  /**
   * Image ids come in variants for one, two and three images, with names that parallel the include
   * layouts in R$layout. The two-image set has separate large and small corner ids.
   */
  public static final int image_corner_radius = 0x7f070787;
  public static final int image_height_width = 0x7f070788;
  public static final int image_icon_height_width = 0x7f070789;
  public static final int image_left_margin = 0x7f07078a;
  public static final int image_margin_left_bottom = 0x7f07078b;
  public static final int image_three_height_small = 0x7f07078d;
  public static final int image_three_third_more_images_count_height = 0x7f07078e;
  public static final int image_three_third_more_images_count_text_size = 0x7f07078f;
  public static final int image_three_width = 0x7f070790;
  public static final int image_three_width_small = 0x7f070791;
  public static final int image_two_contain_height = 0x7f070792;
  public static final int image_two_contain_width = 0x7f070793;
  public static final int image_two_corner_large = 0x7f070794;
  public static final int image_two_corner_small = 0x7f070795;
  public static final int image_two_height = 0x7f070796;
  public static final int image_two_margin_left = 0x7f070797;
  public static final int image_two_margin_top = 0x7f070798;
  public static final int image_two_width = 0x7f070799;
  public static final int include_height = 0x7f07079a;
  public static final int include_two_width = 0x7f07079b;
  /**
   * Label ids cover height, margin, padding and width.
   */
  public static final int label_height = 0x7f0707ad;
  public static final int label_margin = 0x7f0707ae;
  public static final int label_padding = 0x7f0707b0;
  public static final int label_width = 0x7f0707b1;
  public static final int line_alpha_range_change_offset = 0x7f0707bc;

  /**
   * Main-page card radius, shadow size and bottom sheet peek height.
   */
  public static final int main_schedule_card_radius = 0x7f070945;
  public static final int main_shadow_size = 0x7f070946;
  public static final int mainpage_bottomsheet_peek_height = 0x7f07094b;

  /**
   * Memory card ids begin here. memory_single_content_line_Height has a capital H, and Java names
   * are case-sensitive, so it must be referenced with exactly that spelling.
   */
  public static final int memory_base_card_radius = 0x7f070977;
  public static final int memory_card_recycler_height = 0x7f070978;
  public static final int memory_content_tag_margin_start = 0x7f07097c;
  public static final int memory_content_text_right_margin = 0x7f07097d;
  public static final int memory_content_top_margin = 0x7f07097e;
  public static final int memory_history_list_margin_top = 0x7f07098e;
  public static final int memory_history_tag_container_height = 0x7f07098f;
  public static final int memory_img_height = 0x7f070990;
  public static final int memory_img_margin = 0x7f070991;
  public static final int memory_list_margin_top = 0x7f070994;
  public static final int memory_other_content_icon_size = 0x7f070998;
  public static final int memory_radius = 0x7f07099a;
  public static final int memory_single_content_line_Height = 0x7f07099e;
  public static final int memory_tag_group_height = 0x7f0709a0;
  public static final int memory_tag_icon_size = 0x7f0709a1;
  public static final int memory_tag_margin_top = 0x7f0709a2;
  public static final int memory_tag_padding = 0x7f0709a3;
  public static final int memory_tag_radius = 0x7f0709a4;
  /**
   * Time ids cover text and layout heights, the layout top, line height, start and end margins,
   * and size.
   */
  public static final int memory_time_height = 0x7f0709a9;
  public static final int memory_time_layout_height = 0x7f0709aa;
  public static final int memory_time_layout_top = 0x7f0709ab;
  public static final int memory_time_line_height = 0x7f0709ac;
  public static final int memory_time_margin_end = 0x7f0709ad;
  public static final int memory_time_margin_start = 0x7f0709ae;
  public static final int memory_time_size = 0x7f0709af;
  /**
   * Title ids, with separate text sizes for history and tag titles.
   */
  public static final int memory_title_history_text_line_height = 0x7f0709b0;
  public static final int memory_title_history_text_size = 0x7f0709b1;
  public static final int memory_title_line_height = 0x7f0709b2;
  public static final int memory_title_margin_top = 0x7f0709b3;
  public static final int memory_title_tag_height = 0x7f0709b5;
  public static final int memory_title_tag_text_size = 0x7f0709b6;
  public static final int memory_title_text_size = 0x7f0709b7;
  public static final int memory_top_bar_height = 0x7f0709b9;

  /**
   * Remaining ids for panel padding, search view offset, single image size and scroll height.
   */
  public static final int panel_padding_left_right = 0x7f070a9d;
  public static final int searchview_margin_offset = 0x7f070adb;
  public static final int single_image_height = 0x7f070ae1;
  public static final int single_image_width = 0x7f070ae2;
  public static final int standard_scroll_height = 0x7f070bf0;
  /**
   * Text card ids, including a separate height for the two-image card.
   */
  public static final int text_card_height = 0x7f070c62;
  public static final int text_card_height_image_two = 0x7f070c63;
  public static final int text_card_time_height = 0x7f070c64;
  public static final int text_card_title_height = 0x7f070c65;
  public static final int text_card_title_width = 0x7f070c66;
  public static final int text_card_width = 0x7f070c67;
  public static final int text_label_max_width = 0x7f070c68;
  public static final int thirty_dp_below_max_height = 0x7f070c6c;

  private R$dimen() {}
}
