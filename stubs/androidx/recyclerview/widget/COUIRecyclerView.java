// Stands in for the UI kit's COUIRecyclerView (kept in AndroidX's package by the kit): AndroidX's RecyclerView.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class COUIRecyclerView extends RecyclerView {
    private boolean enablePointerDownAction = true;

    public COUIRecyclerView(Context context) { super(context); }
    public COUIRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public COUIRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /** With this off, a second finger going down is ignored by the list. */
    public void setEnablePointerDownAction(boolean enable) { enablePointerDownAction = enable; }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!enablePointerDownAction && e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) return true;
        return super.onTouchEvent(e);
    }
}
