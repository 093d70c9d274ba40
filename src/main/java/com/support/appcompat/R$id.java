/*
 * Holds int identifiers for id entries as static final constants. The values rise strictly from
 * 2131361964 to 2131363312, so each is distinct. The class has no methods and cannot be
 * instantiated.
 */
package com.support.appcompat;

public final class R$id {
   public static final int allSelected = 2131361964;
   public static final int circle = 2131362096;
   public static final int common = 2131362122;
   public static final int coui_global_theme = 2131362188;
   public static final int design_bottom_sheet = 2131362261;
   public static final int large = 2131362580;
   public static final int line = 2131362604;
   public static final int medium = 2131362680;
   public static final int noLine = 2131362758;
   public static final int none = 2131362763;
   public static final int parentPanel = 2131362814;
   public static final int partSelected = 2131362817;
   public static final int part_normal = 2131362818;
   public static final int part_normal_disabled = 2131362819;
   public static final int radio_off = 2131362874;
   public static final int radio_on = 2131362875;
   public static final int rectangle = 2131362891;
   public static final int round = 2131362931;
   public static final int selected = 2131362982;
   public static final int selected_normal = 2131362983;
   public static final int selected_normal_disabled = 2131362984;
   public static final int shadow = 2131362992;
   public static final int small = 2131363012;
   public static final int smooth = 2131363022;
   /**
    * unSelected is 2131363306 and unselected is 2131363311. The names differ only in case, so a
    * lookup that ignores case would merge two distinct IDs.
    */
   public static final int unSelected = 2131363306;
   public static final int unselected = 2131363311;
   public static final int unselected_normal = 2131363312;

   private R$id() {
   }
}
