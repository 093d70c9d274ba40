/*
 * Maps six integer resource names to int ids. Each constant is a lookup key, not the line count,
 * length or weight itself.
 */
package com.oplus.aimemory.business.search;

public final class R$integer {
  public static final int grid_guide_coulmn_preference = 0x7f0b002d;
  public static final int memory_single_content_max_lines = 0x7f0b005f;
  public static final int search_content_text_line = 0x7f0b007f;
  public static final int text_weight = 0x7f0b0088;
  public static final int title_max_length = 0x7f0b008c;
  public static final int title_weight = 0x7f0b008d;

  private R$integer() {}
}
