/*
 * Binds a single tag item: inflate loads layout_item_tag, and bind resolves its one COUIChip
 * child, text_view_title, into a holder with the ConstraintLayout root.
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

public final class ItemTagBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final COUIChip textViewTitle;

    @NonNull
    public static ItemTagBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ItemTagBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View viewInflate = layoutInflater.inflate(R.layout.layout_item_tag, viewGroup, false);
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

    private ItemTagBinding(@NonNull ConstraintLayout constraintLayout, @NonNull COUIChip cOUIChip) {
        this.rootView = constraintLayout;
        this.textViewTitle = cOUIChip;
    }

    @NonNull
    public static ItemTagBinding bind(@NonNull View view) {
        // With one child there is no nesting: either the chip is found and the binding is built,
        // or the exception names text_view_title. The root cast to ConstraintLayout throws
        // ClassCastException if the view passed in has another type.
        int i = R.id.text_view_title;
        COUIChip cOUIChip = (COUIChip) ViewBindings.findChildViewById(view, i);
        if (cOUIChip != null) {
            return new ItemTagBinding((ConstraintLayout) view, cOUIChip);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
