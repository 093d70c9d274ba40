/*
 * Integer resource ids for string resources, each a public static final constant that code passes
 * to string lookups.
 */
package com.oplus.aimemory.foundation.aiclient.memoryclient;

/**
 * 字符串资源
 */
public final class R$string {
  /**
   * Private, so this constants-only class is never instantiated.
   */
  private R$string() {
  }

  public static final int code_dm = 2131951957;

  public static final int code_sg = 2131951958;

  public static final int code_test_dm = 2131951959;

  public static final int gray_domain = 2131952456;

  public static final int gray_domain_breeno = 2131952457;

  public static final int product_domain = 2131953024;

  public static final int product_domain_breeno = 2131953025;

  public static final int test_crypt_domain = 2131953117;

  public static final int test_domain = 2131953118;

  public static final int test_domain_breeno = 2131953119;
}
