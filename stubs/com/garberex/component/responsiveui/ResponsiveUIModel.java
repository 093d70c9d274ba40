// Stands in for the UI kit's ResponsiveUIModel: a column grid (4/8/12 columns) over a window width, giving the width of n columns.
package com.garberex.component.responsiveui;

import android.content.Context;
import com.garberex.component.responsiveui.layoutgrid.MarginType;

public class ResponsiveUIModel {
    private final float density;
    private final int widthPx;
    private final int heightPx;
    private MarginType marginType = MarginType.MARGIN_SMALL;

    public ResponsiveUIModel(Context context, int widthPx, int heightPx) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    public ResponsiveUIModel chooseMargin(MarginType type) {
        marginType = type;
        return this;
    }

    public int columnCount() {
        float widthDp = widthPx / density;
        return widthDp < 600 ? 4 : widthDp < 840 ? 8 : 12;
    }

    public int margin() {
        return Math.round((marginType == MarginType.MARGIN_LARGE ? 24 : 16) * density);
    }

    public int gutter() {
        return Math.round(16 * density);
    }

    /** Width of the given number of columns with the gutters between them. */
    public int calculateGridWidth(int columns) {
        int total = columnCount();
        int n = Math.max(1, Math.min(columns, total));
        float column = (widthPx - 2f * margin() - (total - 1) * gutter()) / total;
        return Math.round(n * column + (n - 1) * gutter());
    }
}
