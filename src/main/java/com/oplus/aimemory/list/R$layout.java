/*
 * Layout resource ids for this module. The binding classes inflate foundation_item_empty_page,
 * search_model_item_text and search_model_single_image through these constants.
 */
package com.oplus.aimemory.list;

/**
 * layout资源
 */
public final class R$layout {
  private R$layout() {
  }

  public static final int foundation_item_empty_page = 2131558680;

  public static final int search_model_item_text = 2131558898;

  public static final int search_model_more_images = 2131558899;

  public static final int search_model_single_image = 2131558900;

  public static final int search_model_two_images = 2131558901;
}
