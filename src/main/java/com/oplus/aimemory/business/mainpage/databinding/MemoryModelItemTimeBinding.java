/*
 * Wraps the time-label layout, whose root is itself the single text view. The binding therefore
 * exposes that same view both as the root and as tvTime. bind does no id lookup; it only rejects
 * null and casts.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.mainpage.R;

public final class MemoryModelItemTimeBinding implements ViewBinding {
    private final COUITextView rootView;

    public final COUITextView tvTime;

    private MemoryModelItemTimeBinding(@NonNull COUITextView rootView, @NonNull COUITextView tvTime) {
        this.rootView = rootView;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public COUITextView getRoot() {
        return rootView;
    }

    @NonNull
    public static MemoryModelItemTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemoryModelItemTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params. A true attachToParent needs a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.memory_model_item_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryModelItemTimeBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // tvTime is the same object as the root. A root that is not the expected text view type
        // fails here with ClassCastException.
        COUITextView tvTime = (COUITextView) rootView;
        return new MemoryModelItemTimeBinding((COUITextView) rootView, tvTime);
    }
}
