/*
 * Wraps the placeholder item layout, whose root is a ConstraintLayout with no child views bound,
 * in a ViewBinding. Both inflate overloads inflate the layout and hand the root to bind, which
 * only checks it for null and casts it.
 */
package com.oplus.aimemory.base.databinding;


import com.oplus.aimemory.base.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
public final class MemoryPlaceholderItemBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public static MemoryPlaceholderItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static MemoryPlaceholderItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached; attaching is left to addView below, which fails when attachToParent
        // is true and viewGroup is null.
        View v = layoutInflater.inflate(R.layout.layout_item_momory_placeholder, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(v);
        }
        return bind(v);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private MemoryPlaceholderItemBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    public static MemoryPlaceholderItemBinding bind(View view) {
        // With no children to find, the root is the only required view, so null is the only case
        // checked; a root of another type throws ClassCastException at the cast.
        if (view != null) {
            return new MemoryPlaceholderItemBinding((ConstraintLayout) view);
        }
        throw new NullPointerException("rootView");
    }
}
