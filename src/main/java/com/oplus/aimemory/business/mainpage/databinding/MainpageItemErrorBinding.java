/*
 * Wraps the root view of the error-item layout so callers can inflate it or attach it. No child
 * views are looked up. inflate builds the view and hands it to bind, which rejects a null view
 * with a NullPointerException and stores the view.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.mainpage.R;

public final class MainpageItemErrorBinding implements ViewBinding {
    private final View rootView;

    private MainpageItemErrorBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public android.view.View getRoot() {
        return rootView;
    }

    @NonNull
    public static MainpageItemErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainpageItemErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here, because attachToRoot is false. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.mainpage_item_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainpageItemErrorBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new MainpageItemErrorBinding(rootView);
    }
}
