package com.oplus.aimemory.envent

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 用户定义的item 长按监听器
 *
 * @param recyclerView recyclerView
 */
class ItemLongPressListener(
    val recyclerView: RecyclerView,
    val mClickListener: OnItemLongClickListener
) : RecyclerView.OnItemTouchListener {

    /**
     * Built on the first touch event, not when the listener is constructed.
     */
    private val gestureDetector by lazy {
        createGestureDetector()
    }

    private fun createGestureDetector() = GestureDetector(
        recyclerView.context, LongPressGestureListener(this)
    )

    /**
     * Only the pointer with id 0 counts. Any failure reading the id counts as not primary.
     */
    private fun isPrimaryPointer(e: MotionEvent): Boolean =
        runCatching { e.getPointerId(0) == 0 }.getOrDefault(false)

    /**
     * Every event goes to the detector, but false is always returned, so the RecyclerView keeps
     * scrolling and its children still receive touches.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = gestureDetector.onTouchEvent(e).let { false }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    /** 长按事件回调 */
    interface OnItemLongClickListener {

        /**
         * 当长按了RecyclerView中的某项时调用
         *
         * @param position
         *   long-pressed item position
         * @param view
         *   item root view
         * @param dx
         *   distance to the left side of root view when long-pressed
         * @param dy
         *   distance to the top of root view when long-pressed
         */
        fun onItemLongClick(position: Int, view: View, dx: Float, dy: Float)
    }

    class LongPressGestureListener(private val owner: ItemLongPressListener) : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            // Coordinates are in RecyclerView space. A press on a gap between items finds no child
            // and is ignored.
            owner.recyclerView.findChildViewUnder(e.x, e.y)?.let { view ->
                val position = owner.recyclerView.getChildAdapterPosition(view)
                // NO_POSITION covers a child that has no current adapter item.
                if (position != RecyclerView.NO_POSITION && owner.isPrimaryPointer(e)) {
                    // Offset inside the item. For example, x=120 with left=20 gives dx=100.
                    val dx = e.x - view.left
                    val dy = e.y - view.top
                    owner.mClickListener.onItemLongClick(position, view, dx, dy)
                }
            }
        }

        override fun onSingleTapUp(e: MotionEvent) = false
    }
}
