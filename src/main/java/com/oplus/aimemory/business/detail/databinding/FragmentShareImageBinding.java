/*
 * Holds typed references to the share image layout. Its root is a LinearLayout, unlike the
 * ConstraintLayout roots of the other bindings in this package. inflate inflates the layout and
 * passes its root to bind. bind looks up seven views in order and constructs the binding only when
 * each one exists; otherwise it throws and names the first missing id.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garberex.appcompat.bottomnavigation.COUINavigationView;
import com.garberex.appcompat.scrollview.COUIScrollView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.garberex.appcompat.view.COUILinearLayout;
import com.google.android.material.appbar.COUIDividerAppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

/**
 * Layout binding for [R.layout.fragment_share_image].
 */
public final class FragmentShareImageBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind's cast requires the view it receives to be a LinearLayout, so
     * a root of any other class throws ClassCastException.
     */
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final COUIDividerAppBarLayout appbarLayout;

    @androidx.annotation.NonNull
    public final COUINavigationView bottomBar;

    @androidx.annotation.NonNull
    public final COUILinearLayout bottomLayout;

    @androidx.annotation.NonNull
    public final View dividerLine;

    @androidx.annotation.NonNull
    public final COUIToolbar headerToolbar;

    @androidx.annotation.NonNull
    public final ShapeableImageView ivImage;

    /**
     * Uses the same id name, scrollView, as the memory detail layout. bind resolves it only under
     * this root, so each binding gets its own view, typed here as COUIScrollView.
     */
    @androidx.annotation.NonNull
    public final COUIScrollView scrollView;

    /**
     * Private, and called only from bind once all lookups have succeeded. dividerLine is the only
     * plain View parameter, so other views could be passed in its place and still compile. The
     * argument order in bind must follow this list.
     */
    private FragmentShareImageBinding(
            @androidx.annotation.NonNull LinearLayout rootView,
            @androidx.annotation.NonNull COUIDividerAppBarLayout appbarLayout,
            @androidx.annotation.NonNull COUINavigationView bottomBar,
            @androidx.annotation.NonNull COUILinearLayout bottomLayout,
            @androidx.annotation.NonNull View dividerLine,
            @androidx.annotation.NonNull COUIToolbar headerToolbar,
            @androidx.annotation.NonNull ShapeableImageView ivImage,
            @androidx.annotation.NonNull COUIScrollView scrollView) {
        this.rootView = rootView;
        this.appbarLayout = appbarLayout;
        this.bottomBar = bottomBar;
        this.bottomLayout = bottomLayout;
        this.dividerLine = dividerLine;
        this.headerToolbar = headerToolbar;
        this.ivImage = ivImage;
        this.scrollView = scrollView;
    }

    /**
     * Narrowed to LinearLayout, so callers need no cast.
     */
    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentShareImageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root has no layout params from a container until the
        // caller adds it.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentShareImageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout root itself. The parent, if there
        // is one, only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_share_image, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentShareImageBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaving the block keeps in id the first view that could not be found.
        int id;
        // Lookups run in the order of the fields. When two ids are both missing, only the first in
        // this order is reported.
        missingId: {
            id = R.id.appbar_layout;
            COUIDividerAppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarLayout == null) {
                break missingId;
            }

            id = R.id.bottom_bar;
            COUINavigationView bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            COUILinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.divider_line;
            View dividerLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine == null) {
                break missingId;
            }

            id = R.id.header_toolbar;
            COUIToolbar headerToolbar = ViewBindings.findChildViewById(rootView, id);
            if (headerToolbar == null) {
                break missingId;
            }

            id = R.id.iv_image;
            ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.scrollView;
            COUIScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            return new FragmentShareImageBinding((LinearLayout) rootView, appbarLayout, bottomBar,
                    bottomLayout, dividerLine, headerToolbar, ivImage, scrollView);
        }
        // For example, with appbar_layout found and bottom_bar missing, the block ends with id
        // equal to R.id.bottom_bar, and the message names it as package:id/bottom_bar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
