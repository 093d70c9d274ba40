/*
 * Holds typed references to the personal info card layout: two text views, an image and a recycler
 * view under a ConstraintLayout root. inflate passes the inflated root to bind. bind checks four
 * ids in order and builds the binding only when all are found; otherwise it throws and names the
 * first missing id.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.textview.COUITextView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

/**
 * Layout binding for [R.layout.view_personal_info_card].
 */
public final class ViewPersonalInfoCardBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final COUITextView buttonCopy;

    @androidx.annotation.NonNull
    public final ShapeableImageView imageIcon;

    /**
     * bind only finds this recycler view and sets no adapter or layout manager, so the caller must
     * supply both before any items appear.
     */
    @androidx.annotation.NonNull
    public final COUIRecyclerView recyclerViewInfos;

    @androidx.annotation.NonNull
    public final COUITextView textTitle;

    /**
     * Private, and called only from bind after all four lookups have succeeded. buttonCopy and
     * textTitle share a type, so swapping them in the call from bind would compile but would put
     * each view in the other's field.
     */
    private ViewPersonalInfoCardBinding(
            @androidx.annotation.NonNull
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            @androidx.annotation.NonNull
            COUITextView buttonCopy, @androidx.annotation.NonNull
            ShapeableImageView imageIcon, @androidx.annotation.NonNull
            COUIRecyclerView recyclerViewInfos, @androidx.annotation.NonNull
            COUITextView textTitle) {
        this.rootView = rootView;
        this.buttonCopy = buttonCopy;
        this.imageIcon = imageIcon;
        this.recyclerViewInfos = recyclerViewInfos;
        this.textTitle = textTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ViewPersonalInfoCardBinding inflate(
            @androidx.annotation.NonNull
            LayoutInflater inflater) {
        // No parent and no attaching, so the caller adds the root to a view tree.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ViewPersonalInfoCardBinding inflate(
            @androidx.annotation.NonNull
            LayoutInflater inflater, @androidx.annotation.Nullable
            ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching happens just after this, so the
        // returned view stays the layout root that bind needs.
        View root = inflater.inflate(R.layout.view_personal_info_card, parent, false);
        // Needs a non-null parent when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ViewPersonalInfoCardBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaving the block keeps in id the first view that could not be found.
        int id;
        missingId: {
            id = R.id.button_copy;
            COUITextView buttonCopy = ViewBindings.findChildViewById(rootView, id);
            if (buttonCopy == null) {
                break missingId;
            }

            id = R.id.image_icon;
            ShapeableImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }

            id = R.id.recycler_view_infos;
            COUIRecyclerView recyclerViewInfos = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewInfos == null) {
                break missingId;
            }

            id = R.id.text_title;
            COUITextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            return new ViewPersonalInfoCardBinding((ConstraintLayout) rootView, buttonCopy,
                    imageIcon, recyclerViewInfos, textTitle);
        }
        // For example, with button_copy, image_icon and recycler_view_infos found but text_title
        // missing, id is R.id.text_title when the block is left, and the message ends in
        // id/text_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
