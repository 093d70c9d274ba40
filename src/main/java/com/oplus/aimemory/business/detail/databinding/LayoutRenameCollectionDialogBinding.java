/*
 * Holds typed references to the rename collection dialog layout: an edit text, an image, a
 * toolbar, a text view and a nested loading container that holds a Lottie animation view. inflate
 * hands the inflated root to bind. bind checks six ids in turn and builds the binding only when
 * all are found; otherwise it throws and names the first missing id.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.edittext.COUIEditText;
import com.garberex.appcompat.textview.COUITextView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

/**
 * Layout binding for [R.layout.layout_rename_collection_dialog].
 */
public final class LayoutRenameCollectionDialogBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind's cast fails with ClassCastException if the view passed in is
     * not a ConstraintLayout.
     */
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ShapeableImageView deleteIcon;

    @androidx.annotation.NonNull
    public final COUIEditText inputView;

    /**
     * A Lottie animation view. bind only finds and stores it and starts no animation, so playing
     * it is up to the caller.
     */
    @androidx.annotation.NonNull
    public final LottieAnimationView loadingIcon;

    /**
     * A ConstraintLayout nested inside the ConstraintLayout root. findChildViewById skips the root
     * itself, so loading_layout must be set on a descendant, not on the root, for bind to find it.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout loadingLayout;

    @androidx.annotation.NonNull
    public final COUIToolbar toolbar;

    @androidx.annotation.NonNull
    public final COUITextView tvTip;

    /**
     * Private, and reached only from bind after every lookup has succeeded, so none of the six
     * view fields is null.
     */
    private LayoutRenameCollectionDialogBinding(
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @androidx.annotation.NonNull ShapeableImageView deleteIcon,
            @androidx.annotation.NonNull COUIEditText inputView,
            @androidx.annotation.NonNull LottieAnimationView loadingIcon,
            @androidx.annotation.NonNull ConstraintLayout loadingLayout,
            @androidx.annotation.NonNull COUIToolbar toolbar,
            @androidx.annotation.NonNull COUITextView tvTip) {
        this.rootView = rootView;
        this.deleteIcon = deleteIcon;
        this.inputView = inputView;
        this.loadingIcon = loadingIcon;
        this.loadingLayout = loadingLayout;
        this.toolbar = toolbar;
        this.tvTip = tvTip;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static LayoutRenameCollectionDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching. The caller places the returned root.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static LayoutRenameCollectionDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is false here so the returned view stays the layout root for bind. The
        // parent only provides layout params.
        View root = inflater.inflate(R.layout.layout_rename_collection_dialog, parent, false);
        // When attachToParent is true, a non-null parent is needed for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static LayoutRenameCollectionDialogBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaving the block keeps in id the first view that could not be found.
        int id;
        // The six ids are checked in field order, so when several are missing only the earliest is
        // reported.
        missingId: {
            id = R.id.delete_icon;
            ShapeableImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
            if (deleteIcon == null) {
                break missingId;
            }

            id = R.id.input_view;
            COUIEditText inputView = ViewBindings.findChildViewById(rootView, id);
            if (inputView == null) {
                break missingId;
            }

            id = R.id.loading_icon;
            LottieAnimationView loadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (loadingIcon == null) {
                break missingId;
            }

            id = R.id.loading_layout;
            ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            COUITextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            return new LayoutRenameCollectionDialogBinding((ConstraintLayout) rootView, deleteIcon,
                    inputView, loadingIcon, loadingLayout, toolbar, tvTip);
        }
        // For example, if delete_icon is absent, the block is left at the first check with id
        // equal to R.id.delete_icon, and the message ends in id/delete_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
