// Stands in for the UI kit's PopupListItem: one entry (title, icon, enabled, checked) of a popup list.
package com.garberex.appcompat.poplist;

import android.graphics.drawable.Drawable;

public class PopupListItem {
    private final String title;
    private final Drawable icon;
    private final int iconId;
    private final boolean enable;
    private final boolean checked;

    PopupListItem(Builder b) {
        title = b.title; icon = b.icon; iconId = b.iconId; enable = b.enable; checked = b.checked;
    }

    public String getTitle() { return title; }
    public Drawable getIcon() { return icon; }
    public int getIconId() { return iconId; }
    public boolean isEnable() { return enable; }
    public boolean isChecked() { return checked; }

    public static class Builder {
        private String title;
        private Drawable icon;
        private int iconId;
        private boolean enable = true;
        private boolean checked;

        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setIcon(Drawable icon) { this.icon = icon; return this; }
        public Builder setIconId(int iconId) { this.iconId = iconId; return this; }
        public Builder setIsEnable(boolean enable) { this.enable = enable; return this; }
        public Builder setIsChecked(boolean checked) { this.checked = checked; return this; }

        public Builder reset() {
            title = null; icon = null; iconId = 0; enable = true; checked = false;
            return this;
        }

        public PopupListItem build() { return new PopupListItem(this); }
    }
}
