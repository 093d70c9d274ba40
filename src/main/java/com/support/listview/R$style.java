/*
 * Holds fixed integer identifiers for one list text appearance and two widget styles, one for a
 * grid view and one for a white list view.
 */
package com.support.listview;

public final class R$style {
   public static final int COUIListViewTextAppearance_Large = 2132017586;
   public static final int Widget_COUI_GridView = 2132018546;
   public static final int Widget_COUI_ListView_White = 2132018556;

   private R$style() {
   }
}
