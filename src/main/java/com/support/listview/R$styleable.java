/*
 * Describes the list view's attribute set: the array holds the three scrollbar attribute
 * identifiers, and each index constant gives one attribute's position in it.
 */
package com.support.listview;

public final class R$styleable {
   public static final int COUIListView_couiScrollbarSize = 0;
   public static final int COUIListView_couiScrollbarThumbVertical = 1;
   public static final int COUIListView_couiScrollbars = 2;
   /**
    * The entries equal the R$attr values of this package, in ascending order matching indices 0 to
    * 2; reordering the array without the constants would make an index read the wrong attribute.
    */
   public static final int[] COUIListView = new int[]{2130969484, 2130969485, 2130969486};

   private R$styleable() {
   }
}
