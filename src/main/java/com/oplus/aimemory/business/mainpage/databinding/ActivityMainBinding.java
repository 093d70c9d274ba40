/*
 * Binding for the activity_main layout that keeps only the inflated root view and exposes no child
 * views. Callers build the view tree with either inflate overload, or wrap an existing root with
 * bind, then call getRoot to get the view to show.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.mainpage.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and does not attach, so the caller must add the returned root
        // to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false means parent only supplies layout params; when
        // attachToParent is true the root is added afterwards, so parent must be non-null then.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private ActivityMainBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Null is rejected at runtime with a NullPointerException whose message is rootView, since
        // the annotation alone does not stop a null argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityMainBinding(rootView);
    }
}
