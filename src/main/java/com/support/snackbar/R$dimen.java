/*
 * Static resource IDs for snack bar layout sizes, covering the notification snack bar, the regular
 * snack bar and the support menu. Names are in sorted order, and the IDs rise with them inside
 * each group. Each int is a handle that must be resolved through resources before it can serve as
 * a size, so arithmetic on these values gives no length. The private constructor keeps the class a
 * pure holder of constants.
 */
package com.support.snackbar;

public final class R$dimen {
  /**
   * The coui_notification_snack_bar_* group holds thirteen entries with contiguous IDs, from
   * close_end through vertical_icon_width.
   */
  public static final int coui_notification_snack_bar_close_end = 0x7f07045a;

  public static final int coui_notification_snack_bar_close_padding = 0x7f07045b;

  public static final int coui_notification_snack_bar_close_start = 0x7f07045c;

  public static final int coui_notification_snack_bar_close_top = 0x7f07045d;

  public static final int coui_notification_snack_bar_close_width = 0x7f07045e;

  /**
   * The horizontal and vertical icon sizes are separate height and width pairs, so each form reads
   * its own two IDs.
   */
  public static final int coui_notification_snack_bar_horizontal_icon_height = 0x7f07045f;

  public static final int coui_notification_snack_bar_horizontal_icon_width = 0x7f070460;

  public static final int coui_notification_snack_bar_icon_end = 0x7f070461;

  public static final int coui_notification_snack_bar_icon_width = 0x7f070462;

  public static final int coui_notification_snack_bar_layout_margin_end = 0x7f070463;

  public static final int coui_notification_snack_bar_sub_content_top = 0x7f070464;

  public static final int coui_notification_snack_bar_vertical_icon_height = 0x7f070465;

  public static final int coui_notification_snack_bar_vertical_icon_width = 0x7f070466;

  /**
   * The coui_snack_bar_action_* entries have distinct IDs for their multi_lines, single_lines,
   * tiny and horizontal variants, so each case reads its own value and none is derived from
   * another.
   */
  public static final int coui_snack_bar_action_margin_bottom_multi_lines = 0x7f0705d6;

  public static final int coui_snack_bar_action_margin_bottom_multi_lines_tiny = 0x7f0705d7;

  public static final int coui_snack_bar_action_margin_bottom_single_lines_tiny = 0x7f0705d8;

  /**
   * The start and end horizontal action margins are two entries, so the two sides can resolve to
   * different sizes.
   */
  public static final int coui_snack_bar_action_margin_horizontal_end = 0x7f0705d9;

  public static final int coui_snack_bar_action_margin_horizontal_start = 0x7f0705da;

  public static final int coui_snack_bar_action_margin_top_horizontal = 0x7f0705db;

  public static final int coui_snack_bar_action_margin_top_horizontal_tiny = 0x7f0705dc;

  public static final int coui_snack_bar_action_margin_top_multi_lines = 0x7f0705dd;

  public static final int coui_snack_bar_action_margin_vertical = 0x7f0705de;

  public static final int coui_snack_bar_action_max_width = 0x7f0705df;

  public static final int coui_snack_bar_action_multi_line_content_long_interval = 0x7f0705e0;

  public static final int coui_snack_bar_action_multi_line_interval = 0x7f0705e1;

  public static final int coui_snack_bar_action_padding_tiny = 0x7f0705e2;

  public static final int coui_snack_bar_background_radius = 0x7f0705e3;

  public static final int coui_snack_bar_button_width = 0x7f0705e4;

  /**
   * Child margins come in four horizontal entries, start and end each with an icon and a no_icon
   * form, plus four vertical entries for the default, multi_lines, multi_lines_bottom and tiny
   * cases.
   */
  public static final int coui_snack_bar_child_margin_horizontal_end = 0x7f0705e5;

  public static final int coui_snack_bar_child_margin_horizontal_no_icon_end = 0x7f0705e6;

  public static final int coui_snack_bar_child_margin_horizontal_no_icon_start = 0x7f0705e7;

  public static final int coui_snack_bar_child_margin_horizontal_start = 0x7f0705e8;

  public static final int coui_snack_bar_child_margin_vertical = 0x7f0705e9;

  public static final int coui_snack_bar_child_margin_vertical_multi_lines = 0x7f0705ea;

  public static final int coui_snack_bar_child_margin_vertical_multi_lines_bottom = 0x7f0705eb;

  public static final int coui_snack_bar_child_margin_vertical_tiny = 0x7f0705ec;

  public static final int coui_snack_bar_context_margin_start_with_icon = 0x7f0705ed;

  /**
   * The regular snack bar icon height and width are separate from the notification icon entries
   * above and have unrelated IDs.
   */
  public static final int coui_snack_bar_icon_height = 0x7f070604;

  public static final int coui_snack_bar_icon_margin_top_horizontal = 0x7f070605;

  public static final int coui_snack_bar_icon_width = 0x7f070606;

  public static final int coui_snack_bar_layout_margin_tiny = 0x7f070607;

  public static final int coui_snack_bar_margin_bottom = 0x7f070608;

  public static final int coui_snack_bar_max_width = 0x7f07060a;

  public static final int coui_snack_bar_off_screen_width_offset = 0x7f070628;

  public static final int coui_snack_bar_padding_ver = 0x7f070629;

  /**
   * coui_snack_bar_radius, radius_single_line and background_radius are three distinct radius IDs,
   * so changing one leaves the others untouched.
   */
  public static final int coui_snack_bar_radius = 0x7f07062a;

  public static final int coui_snack_bar_radius_single_line = 0x7f07062b;

  public static final int coui_snack_bar_shadow_size = 0x7f07062c;

  public static final int coui_snack_bar_width = 0x7f07062f;

  /**
   * The coui_support_menu_* group, from item_height to width, holds ten entries whose IDs rise by
   * one each.
   */
  public static final int coui_support_menu_item_height = 0x7f070658;

  public static final int coui_support_menu_item_textsize = 0x7f070659;

  public static final int coui_support_menu_item_width = 0x7f07065a;

  public static final int coui_support_menu_padding_bottom = 0x7f07065b;

  public static final int coui_support_menu_padding_top = 0x7f07065c;

  /**
   * text_max_length sits in the dimension class, so its ID resolves as a dimension, not as a count
   * of characters.
   */
  public static final int coui_support_menu_text_max_length = 0x7f07065d;

  public static final int coui_support_menu_text_padding_side = 0x7f07065e;

  public static final int coui_support_menu_text_padding_top = 0x7f07065f;

  public static final int coui_support_menu_view_padding_bottom = 0x7f070660;

  public static final int coui_support_menu_width = 0x7f070661;

  private R$dimen() {
  }
}
