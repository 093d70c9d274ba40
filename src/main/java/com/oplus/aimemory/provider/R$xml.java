/*
 * Holds one fixed int identifier named data_center_paths, read statically.
 */
package com.oplus.aimemory.provider;

public final class R$xml {
  public static final int data_center_paths = 2132148226;

  private R$xml() {}
}
