/*
 * Holds one boolean resource identifier as an int constant in a class that cannot be instantiated.
 */
package com.support.statement;

public final class R$bool {
  public static final int is_small_window = 2131034131;
  
  private R$bool() {}
}
