/*
 * Maps drawable resource names to int ids for chips, expand arrows, rank badges and search icons.
 */
package com.oplus.aimemory.business.search;

public final class R$drawable {
  public static final int chip_border = 0x7f08030f;
  public static final int component_expand_arrow_drop_down = 0x7f080331;
  public static final int component_expand_arrow_drop_up = 0x7f080332;
  /**
   * rank1 to rank3 take consecutive ids, 0x7f080590 to 0x7f080592, one for each rank.
   */
  public static final int rank1 = 0x7f080590;
  public static final int rank2 = 0x7f080591;
  public static final int rank3 = 0x7f080592;
  public static final int search_icon_empty = 0x7f08059a;
  public static final int search_view_voice_icon = 0x7f08059c;
  public static final int up_arrow = 0x7f0805ba;

  private R$drawable() {}
}
