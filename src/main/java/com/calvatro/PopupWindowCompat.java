/*
 * Static helpers that forward overlap-anchor, window-layout-type and gravity drop-down settings
 * straight to PopupWindow through a nested impl class. No API level check is made, so callers must
 * run where PopupWindow has these methods.
 */
package com.calvatro;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupWindowCompat {
   static class PopupWindowImpl {
      static void applyOverlapAnchor(PopupWindow window, boolean overlapAnchor) {
         window.setOverlapAnchor(overlapAnchor);
      }

      static void applyWindowLayoutType(PopupWindow window, int layoutType) {
         window.setWindowLayoutType(layoutType);
      }
   }

   public static void setOverlapAnchor(PopupWindow window, boolean overlapAnchor) {
      PopupWindowImpl.applyOverlapAnchor(window, overlapAnchor);
   }

   public static void setWindowLayoutType(PopupWindow window, int layoutType) {
      PopupWindowImpl.applyWindowLayoutType(window, layoutType);
   }

   @Deprecated
   public static void showAsDropDown(PopupWindow window, View anchor, int xoff, int yoff, int gravity) {
      window.showAsDropDown(anchor, xoff, yoff, gravity);
   }
}
