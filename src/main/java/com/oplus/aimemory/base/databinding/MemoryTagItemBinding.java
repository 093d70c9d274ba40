/*
 * Binds a memory tag item layout, a COUILinearLayout holding a text view and an icon image, into
 * typed fields. Both inflate overloads inflate the layout unattached, add it to the parent only
 * when asked, then call bind. bind finds tag_content and then tag_icon and throws, naming the
 * first one missing, if either is absent.
 */
package com.oplus.aimemory.base.databinding;


import com.oplus.aimemory.base.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garberex.appcompat.textview.COUITextView;
import com.garberex.appcompat.view.COUILinearLayout;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
public final class MemoryTagItemBinding implements ViewBinding {

    private final COUILinearLayout rootView;

    public final COUITextView tagContent;

    public final ShapeableImageView tagIcon;

    public static MemoryTagItemBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent with attach false, so the view is created without parent layout
        // params.
        return inflate(layoutInflater, null, false);
    }

    public static MemoryTagItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attaching is deferred to addView below, so attachToParent true with a null viewGroup fails there.
        View v = layoutInflater.inflate(R.layout.layout_memory_item_tag_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(v);
        }
        return bind(v);
    }

    @Override
    public COUILinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Private so instances come only from bind, which passes only non-null children.
     */
    private MemoryTagItemBinding(COUILinearLayout rootView, COUITextView tagContent, ShapeableImageView tagIcon) {
        this.rootView = rootView;
        this.tagContent = tagContent;
        this.tagIcon = tagIcon;
    }

    public static MemoryTagItemBinding bind(View view) {
        // id is updated before each lookup so the throw below names the view that was missing; if
        // both are missing it reports tag_content, since the second lookup is never reached.
        int id = R.id.tag_content;
        COUITextView tagContent = (COUITextView) ViewBindings.findChildViewById(view, id);
        if (tagContent != null) {
            id = R.id.tag_icon;
            ShapeableImageView tagIcon = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
            if (tagIcon != null) {
                // The root is cast only after both children are found, so a missing child is
                // reported before any cast error on the root.
                return new MemoryTagItemBinding((COUILinearLayout) view, tagContent, tagIcon);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
