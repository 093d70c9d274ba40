// The cloud sync SDK's upgrade dialog tab (TabItemView), missing from the first commit: written from its callers.
package com.calvatro;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tab of the upgrade dialog: its text turns bold and fully opaque while selected.
 */
public class TabItemView extends AppCompatTextView {
    /**
     * Dimmed alpha of an unselected tab; the constructor starts each tab at it, so a tab looks
     * unselected until setSelectedState(true, ...).
     */
    private static final float UNSELECTED_ALPHA = 0.55f;
    private static final long ANIMATION_MS = 200L;

    public TabItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setAlpha(UNSELECTED_ALPHA);
    }

    /**
     * The typeface switches at once; only the alpha fades when animate is true, taking
     * ANIMATION_MS (200 ms).
     */
    public void setSelectedState(boolean selected, boolean animate) {
        setSelected(selected);
        setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        float alpha = selected ? 1f : UNSELECTED_ALPHA;
        if (animate) {
            // Starting a new alpha animation replaces one still running, so quick reselection ends
            // at the latest target.
            animate().alpha(alpha).setDuration(ANIMATION_MS).start();
        } else {
            setAlpha(alpha);
        }
    }
}
