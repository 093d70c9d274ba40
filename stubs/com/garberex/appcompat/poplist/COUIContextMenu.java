// Stands in for the UI kit's COUIContextMenu: only its menu show/dismiss listener type is used.
package com.garberex.appcompat.poplist;

public class COUIContextMenu {
    public interface MenuShowStateListener {
        void onShow();
        void onDismiss();
    }
}
