/*
 * Id resource constants for this module, each a plain int used to find or compare views and values
 * by id.
 */
package com.oplus.aimemory.foundation.uikit;

/**
 * id资源
 */
public final class R$id {
  private R$id() {
  }

  public static final int CONVERSATION = 2131361795;

  public static final int DETAIL = 2131361797;

  public static final int easy_alert_dialog_layout = 2131362307;

  public static final int ll_pop_copy = 2131362619;

  public static final int ll_pop_select_all = 2131362620;

  public static final int ll_pop_share = 2131362621;
}
