// Stands in for the UI kit's COUIScrollView: the platform ScrollView that can be pulled past its edges (springing back) and the kit's smooth-scroll calls.
package com.garberex.appcompat.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.widget.ScrollView;

public class COUIScrollView extends ScrollView {
    private float overScrollDistFactor = 0.5f;
    private boolean enableVibrator = true;

    public COUIScrollView(Context context) { super(context); }
    public COUIScrollView(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUIScrollView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void smoothCOUIScrollTo(int x, int y) { smoothScrollTo(x, y); }

    public void smoothCOUIScrollBy(int dx, int dy) { smoothScrollBy(dx, dy); }

    /** How far (as a share of the view's height) a drag may pull the content past an edge. */
    public void setCustomOverScrollDistFactor(float factor) { overScrollDistFactor = factor; }

    /** Whether reaching an edge while dragging gives a haptic tick. */
    public void setEnableVibrator(boolean enable) { enableVibrator = enable; }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        int maxY = maxOverScrollY;
        if (isTouchEvent && getOverScrollMode() != OVER_SCROLL_NEVER) {
            maxY = Math.max(maxOverScrollY, (int) (getHeight() * overScrollDistFactor));
            boolean pastEdge = scrollY < 0 || scrollY > scrollRangeY;
            if (pastEdge) deltaY = deltaY / 2; // resistance while pulled past the edge
            boolean reachesEdge = (scrollY >= 0 && scrollY + deltaY < 0)
                    || (scrollY <= scrollRangeY && scrollY + deltaY > scrollRangeY);
            if (reachesEdge && enableVibrator) performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxY, isTouchEvent);
    }
}
