/*
 * Forwards layout suppression and child drawing-order queries straight to the ViewGroup methods
 * through a static nested helper. setLayoutSuppressed is the outer entry point.
 */
package com.calvatro;

import android.view.ViewGroup;

class ViewGroupCompat {

    static void setLayoutSuppressed(ViewGroup viewGroup, boolean suppressed) {
        ViewGroupCompatImpl.setSuppressLayoutCompat(viewGroup, suppressed);
    }

    static class ViewGroupCompatImpl {
        static void setSuppressLayoutCompat(ViewGroup viewGroup, boolean suppressed) {
            viewGroup.suppressLayout(suppressed);
        }

        static int getChildDrawingOrderCompat(ViewGroup viewGroup, int i) {
            return viewGroup.getChildDrawingOrder(i);
        }
    }

}
