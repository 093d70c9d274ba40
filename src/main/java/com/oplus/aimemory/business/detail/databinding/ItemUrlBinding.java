/*
 * Binds an item layout holding a round image view and a text view. inflate loads layout_item_url
 * and passes the root to bind, which finds img_type and then text_url and stores both with the
 * ConstraintLayout root. Either both children resolve or an exception names the one that is
 * missing.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

public final class ItemUrlBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final COUIRoundImageView imgType;

    @NonNull
    public final COUITextView textUrl;

    @NonNull
    public static ItemUrlBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ItemUrlBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View viewInflate = layoutInflater.inflate(R.layout.layout_item_url, viewGroup, false);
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

    private ItemUrlBinding(@NonNull ConstraintLayout constraintLayout, @NonNull COUIRoundImageView cOUIRoundImageView, @NonNull COUITextView cOUITextView) {
        this.rootView = constraintLayout;
        this.imgType = cOUIRoundImageView;
        this.textUrl = cOUITextView;
    }

    @NonNull
    public static ItemUrlBinding bind(@NonNull View view) {
        // text_url is only looked up once img_type is found. If img_type exists but text_url does
        // not, i is set to i2, so the message names text_url rather than img_type.
        int i = R.id.img_type;
        COUIRoundImageView cOUIRoundImageView = (COUIRoundImageView) ViewBindings.findChildViewById(view, i);
        if (cOUIRoundImageView != null) {
            int i2 = R.id.text_url;
            COUITextView cOUITextView = (COUITextView) ViewBindings.findChildViewById(view, i2);
            if (cOUITextView != null) {
                // The root is cast to ConstraintLayout, so a root of any other view type fails
                // with ClassCastException.
                return new ItemUrlBinding((ConstraintLayout) view, cOUIRoundImageView, cOUITextView);
            }
            i = i2;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
