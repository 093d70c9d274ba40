/*
 * Id resource constants for views in this module's list layouts. The binding classes pass them to
 * ViewBindings.findChildViewById and, when a lookup fails, report the id's resource name.
 */
package com.oplus.aimemory.list;

/**
 * id资源
 */
public final class R$id {
  /**
   * Private, so this constants-only class cannot be instantiated.
   */
  private R$id() {
  }

  public static final int card = 2131362067;

  public static final int check_selection = 2131362086;

  public static final int content_app_name = 2131362139;

  public static final int content_text = 2131362142;

  public static final int content_time = 2131362146;

  public static final int empty_text = 2131362323;

  public static final int flow = 2131362382;

  public static final int image_container = 2131362473;

  public static final int image_icon = 2131362476;

  public static final int image_more = 2131362478;

  public static final int image_primary = 2131362480;

  public static final int image_secondary = 2131362482;

  public static final int image_shadow = 2131362483;

  public static final int lottie_load_empty = 2131362631;

  public static final int more_images_count = 2131362712;

  public static final int tag_group = 2131363099;

  public static final int tv_title = 2131363286;

  public static final int view_container = 2131363327;
}
