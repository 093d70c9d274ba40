/*
 * Static resource IDs for the slide view's copy, delete and rename backgrounds and its delete
 * drawable, each resolved through resources.
 */
package com.support.slideview;

public final class R$drawable {
  public static final int coui_slide_copy_background = 0x7f080445;

  public static final int coui_slide_delete_background = 0x7f080446;

  public static final int coui_slide_rename_background = 0x7f080447;

  public static final int coui_slide_view_delete = 0x7f080448;

  private R$drawable() {
  }
}
