/*
 * Binds the editable tag item: inflate loads layout_item_tag_edit, and bind wraps its
 * ConstraintLayout root and its COUIChip text_view_title. These are the same id and types the
 * plain tag item uses, so the two holders differ only in the layout they inflate.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.chip.COUIChip;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

public final class ItemTagEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final COUIChip textViewTitle;

    @NonNull
    public static ItemTagEditBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ItemTagEditBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View viewInflate = layoutInflater.inflate(R.layout.layout_item_tag_edit, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override 
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private ItemTagEditBinding(@NonNull ConstraintLayout constraintLayout, @NonNull COUIChip cOUIChip) {
        this.rootView = constraintLayout;
        this.textViewTitle = cOUIChip;
    }

    @NonNull
    public static ItemTagEditBinding bind(@NonNull View view) {
        // findChildViewById searches below the given root. bind therefore fails with the
        // missing-view exception when text_view_title is absent, and with ClassCastException when
        // the root is not a ConstraintLayout.
        int i = R.id.text_view_title;
        COUIChip cOUIChip = (COUIChip) ViewBindings.findChildViewById(view, i);
        if (cOUIChip != null) {
            return new ItemTagEditBinding((ConstraintLayout) view, cOUIChip);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
