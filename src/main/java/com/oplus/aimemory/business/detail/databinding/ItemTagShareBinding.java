package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.detail.R;

/**
 * Binding class for {@link com.garberex.appcompat.textview.COUITextView} associated
 * with the layout `R.layout.item_tag_share`.
 */
public final class ItemTagShareBinding implements ViewBinding {
    /**
     * The layout is a single COUITextView, so this field and text always hold the same view.
     */
    @NonNull
    private final COUITextView rootView;
    @NonNull
    public final COUITextView text;

    private ItemTagShareBinding(@NonNull COUITextView rootView, @NonNull COUITextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public COUITextView getRoot() {
        return rootView;
    }

    /**
     * Inflate layout `R.layout.item_tag_share` and return the binding.
     *
     * @param inflater {@link LayoutInflater}
     *
     * @return the item tag share binding of the layout
     */
    @NonNull
    public static ItemTagShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate layout `R.layout.item_tag_share` and return the binding.
     *
     * @param inflater {@link LayoutInflater}
     * @param parent {@link ViewGroup}
     * @param attachToParent the flag indicates whether the root view of the item tag
     *                       share layout will be added to the parent
     *
     * @return the item tag share binding of the layout
     */
    @NonNull
    public static ItemTagShareBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens below, only when asked,
        // and then parent must be non-null.
        View view = inflater.inflate(R.layout.item_tag_share, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemTagShareBinding bind(@NonNull View rootView) {
        // @NonNull is not checked at run time, and casting null succeeds in Java. Without this
        // check, a null root would produce a binding whose fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException here.
        COUITextView rootview = (COUITextView) rootView;
        return new ItemTagShareBinding(rootview, rootview);
    }
}
