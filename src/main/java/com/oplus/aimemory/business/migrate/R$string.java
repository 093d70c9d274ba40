/*
 * Holds one string resource id for migration errors, and a private constructor blocks instances.
 */
package com.oplus.aimemory.business.migrate;

public final class R$string {
  public static final int migration_error_code_unknown = 0x7f130503;

  private R$string() {}
}
