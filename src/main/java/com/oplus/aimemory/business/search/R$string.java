/*
 * Maps string resource names for search to int ids: dialog buttons, accessibility hints, the
 * search hint, empty-state text, section titles and format strings. Each value is only a key for
 * resource lookup, and the text itself lives in the resources.
 */
package com.oplus.aimemory.business.search;

public final class R$string {
  /**
   * Talkback hint for the delete action; the show less and show more hints follow further down.
   */
  public static final int delete_talkback_hint = 0x7f130222;
  public static final int dialog_btn_negative_txt = 0x7f13022a;
  public static final int dialog_btn_positive_txt = 0x7f13022b;
  public static final int dialog_btn_title = 0x7f13022c;
  public static final int footer_content = 0x7f130342;
  public static final int image_ratio_1 = 0x7f13034c;
  public static final int image_ratio_2 = 0x7f13034d;
  public static final int label_format = 0x7f130469;
  public static final int more_image_font = 0x7f130508;
  public static final int no_memory = 0x7f130554;
  public static final int search_button_text = 0x7f13059b;
  public static final int search_edit_text_hint = 0x7f13059c;
  public static final int search_load_empty = 0x7f13059e;
  /**
   * The show less and show more talkback hints sit next to each other, with ids 0x7f1305bb and
   * 0x7f1305bc.
   */
  public static final int show_less_talkback_hint = 0x7f1305bb;
  public static final int show_more_talkback_hint = 0x7f1305bc;
  public static final int tag_format_more = 0x7f1305d7;
  public static final int text_font = 0x7f13060c;
  public static final int time_font = 0x7f13062f;
  /**
   * Section titles for history, memory content, memory tags and source.
   */
  public static final int title_history = 0x7f130638;
  public static final int title_mem_content = 0x7f130639;
  public static final int title_mem_tag = 0x7f13063a;
  public static final int title_source = 0x7f13063d;

  private R$string() {}
}
