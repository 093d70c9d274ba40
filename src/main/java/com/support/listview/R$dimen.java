/*
 * Holds fixed integer identifiers for list dimension resources: item paddings and height, divider
 * margins, paddings toward an expandable list, and scroll-choice offsets.
 */
package com.support.listview;

public final class R$dimen {
   /**
    * Margins, paddings and scroll-choice offsets each come as a separate left and right constant,
    * so each side is looked up on its own.
    */
   public static final int coui_list_item_divider_left_margin = 2131166191;
   public static final int coui_list_item_divider_right_margin = 2131166192;
   public static final int coui_list_item_left_padding = 2131166193;
   public static final int coui_list_item_normal_height = 2131166194;
   public static final int coui_list_item_right_padding = 2131166196;
   public static final int coui_list_to_ex_bottom_padding = 2131166200;
   public static final int coui_list_to_ex_top_padding = 2131166201;
   public static final int coui_listview_scrollchoice_left_offset = 2131166203;
   public static final int coui_listview_scrollchoice_right_offset = 2131166204;

   private R$dimen() {
   }
}
