// Stands in for the UI kit's COUIRotateView: an ImageView (an arrow) that turns 180 degrees when expanded.
package com.garberex.appcompat.rotateview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class COUIRotateView extends AppCompatImageView {
    public interface OnRotateStateChangeListener {
        void onRotateStateChanged(boolean expanded);
    }

    private boolean expanded;
    private OnRotateStateChangeListener listener;

    public COUIRotateView(Context context) { super(context); }
    public COUIRotateView(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUIRotateView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public boolean isExpanded() { return expanded; }

    /** Sets the state without animation. */
    public void setExpanded(boolean expanded) {
        animate().cancel();
        setRotation(expanded ? 180f : 0f);
        changeState(expanded);
    }

    public void setOnRotateStateChangeListener(OnRotateStateChangeListener listener) { this.listener = listener; }

    public void startExpandAnimation() {
        animate().rotation(180f).setDuration(200).start();
        changeState(true);
    }

    public void startCollapseAnimation() {
        animate().rotation(0f).setDuration(200).start();
        changeState(false);
    }

    private void changeState(boolean expanded) {
        boolean changed = this.expanded != expanded;
        this.expanded = expanded;
        if (changed && listener != null) listener.onRotateStateChanged(expanded);
    }
}
