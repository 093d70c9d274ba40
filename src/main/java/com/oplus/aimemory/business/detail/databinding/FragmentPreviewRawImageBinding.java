/*
 * Holds typed references to the raw image preview layout: a head and bottom area around a scalable
 * single image and a pager. inflate inflates the layout and passes its root to bind. bind looks up
 * seven views in a fixed order and builds the binding only if all are present; otherwise it throws
 * and names the first missing id.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.viewpager.COUIViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;
import com.oplus.aimemory.business.detail.widget.ScalableImageView;

/**
 * Layout binding for [R.layout.fragment_preview_raw_image].
 */
public final class FragmentPreviewRawImageBinding implements ViewBinding {
    /**
     * Layout root returned by getRoot. bind casts the given view to ConstraintLayout before it is
     * stored here, so a root of any other class fails in bind.
     */
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final FrameLayout bottom;

    @androidx.annotation.NonNull
    public final ImageView close;

    @androidx.annotation.NonNull
    public final TextView download;

    @androidx.annotation.NonNull
    public final RelativeLayout head;

    @androidx.annotation.NonNull
    public final View previewBg;

    /**
     * Typed as the custom ScalableImageView, so the view under single_img must be that class, or
     * bind throws ClassCastException on assignment.
     */
    @androidx.annotation.NonNull
    public final ScalableImageView singleImg;

    @androidx.annotation.NonNull
    public final COUIViewPager2 viewpager;

    /**
     * Private, and called only from bind after every lookup has succeeded, so none of the stored
     * fields is null. No two parameters share a type, and previewBg's type, View, is wider than
     * the rest. Because of that, swapping any two arguments in the call from bind would fail to
     * compile.
     */
    private FragmentPreviewRawImageBinding(
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @androidx.annotation.NonNull FrameLayout bottom,
            @androidx.annotation.NonNull ImageView close,
            @androidx.annotation.NonNull TextView download,
            @androidx.annotation.NonNull RelativeLayout head,
            @androidx.annotation.NonNull View previewBg,
            @androidx.annotation.NonNull ScalableImageView singleImg,
            @androidx.annotation.NonNull COUIViewPager2 viewpager) {
        this.rootView = rootView;
        this.bottom = bottom;
        this.close = close;
        this.download = download;
        this.head = head;
        this.previewBg = previewBg;
        this.singleImg = singleImg;
        this.viewpager = viewpager;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and without attaching, so the caller must add the root.
     */
    @androidx.annotation.NonNull
    public static FragmentPreviewRawImageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentPreviewRawImageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching separately, just after this, keeps the
        // returned view as the layout root that bind expects.
        View root = inflater.inflate(R.layout.fragment_preview_raw_image, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentPreviewRawImageBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaving the block keeps in id the first view that could not be found.
        int id;
        // findChildViewById searches only below rootView, so none of these ids may be on the root
        // itself.
        missingId: {
            id = R.id.bottom;
            FrameLayout bottom = ViewBindings.findChildViewById(rootView, id);
            if (bottom == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.download;
            TextView download = ViewBindings.findChildViewById(rootView, id);
            if (download == null) {
                break missingId;
            }

            id = R.id.head;
            RelativeLayout head = ViewBindings.findChildViewById(rootView, id);
            if (head == null) {
                break missingId;
            }

            id = R.id.preview_bg;
            View previewBg = ViewBindings.findChildViewById(rootView, id);
            if (previewBg == null) {
                break missingId;
            }

            id = R.id.single_img;
            ScalableImageView singleImg = ViewBindings.findChildViewById(rootView, id);
            if (singleImg == null) {
                break missingId;
            }

            id = R.id.viewpager;
            COUIViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            return new FragmentPreviewRawImageBinding((ConstraintLayout) rootView, bottom, close,
                    download, head, previewBg, singleImg, viewpager);
        }
        // For example, if bottom and close are found but download is not, id holds R.id.download,
        // and the message ends with the resource name id/download.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
