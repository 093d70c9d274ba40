/*
 * Null-safe list emptiness checks in which a null list counts as empty, so isNotEmpty is always
 * the negation of isNullOrEmpty.
 */
package com.oplus.omes.pcc.ssdk.util;

import java.util.List;

/** List util. list工具 */
public abstract class ListUtil {
  public static boolean isNullOrEmpty(List list) {
    if (list == null || list.size() == 0) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isNotEmpty(List list) {
    if (list != null && list.size() > 0) {
      return true;
    } else {
      return false;
    }
  }
}
