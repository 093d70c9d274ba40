/*
 * Binds the introduction dialog guide layout, whose frame-layout root is the only view exposed; it
 * has no child lookups, so bind just checks and casts the root.
 */
package com.oplus.aimemory.business.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.settings.R;

public final class LayoutIntroductionDialogGuideBinding implements ViewBinding {
    private final FrameLayout rootView;

    public static LayoutIntroductionDialogGuideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated detached and attached by hand only when attachToParent is true, which then needs a
     * non-null parent.
     */
    public static LayoutIntroductionDialogGuideBinding inflate(LayoutInflater inflater,
                                                               ViewGroup parent,
                                                               boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_introduction_dialog_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    private LayoutIntroductionDialogGuideBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public static LayoutIntroductionDialogGuideBinding bind(View rootView) {
        // This explicit check gives a null root a message naming rootView; a non-null root that is
        // not a FrameLayout fails at the cast instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new LayoutIntroductionDialogGuideBinding((FrameLayout) rootView);
    }
}
