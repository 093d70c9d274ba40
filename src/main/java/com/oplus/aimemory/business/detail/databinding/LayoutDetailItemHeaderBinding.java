/*
 * Binds the detail item header layout to typed fields: an editable title and a display title, the
 * app icon, the time, a link source row with its arrow, blur and line views, a Barrier and a menu
 * view. Both inflate overloads build the tree and hand it to bind, which resolves twelve children
 * by ID in alphabetical order of the IDs and then calls the private constructor. A missing child
 * ends binding with an exception naming that ID, so a binding that is returned always has every
 * field set.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;

import com.garberex.appcompat.edittext.COUIEditText;
import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.detail.R;

/**
 * Binding class for {@link androidx.constraintlayout.widget.ConstraintLayout}
 * associated with `R.layout.layout_detail_item_header`.
 */
public final class LayoutDetailItemHeaderBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull
    public final ImageView headLinkArrow;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout headLinkLayout;
    /**
     * Both title views are bound together, and nothing here changes their visibility; switching
     * between headTitleEdit and headTitleShow is left to callers.
     */
    @NonNull
    public final COUIEditText headTitleEdit;
    @NonNull
    public final COUITextView headTitleShow;
    @NonNull
    public final COUIRoundImageView headerAppIcon;
    @NonNull
    public final View headerBottomLine;
    @NonNull
    public final COUITextView headerLinkSource;
    @NonNull
    public final COUITextView headerTime;
    @NonNull
    public final View headerTitleBlur;
    @NonNull
    public final View headerTitleBlurLine;
    /**
     * A ConstraintLayout Barrier is a helper with nothing to draw, but it is still required: bind
     * fails if its ID is absent.
     */
    @NonNull
    public final Barrier titleGroup;
    @NonNull
    public final View titleMenu;

    /**
     * Private and reached only from bind, after all twelve lookups have returned views.
     */
    private LayoutDetailItemHeaderBinding(
        @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
        @NonNull ImageView headLinkArrow,
        @NonNull androidx.constraintlayout.widget.ConstraintLayout headLinkLayout,
        @NonNull COUIEditText headTitleEdit, @NonNull COUITextView headTitleShow,
        @NonNull COUIRoundImageView headerAppIcon, @NonNull View headerBottomLine,
        @NonNull COUITextView headerLinkSource, @NonNull COUITextView headerTime,
        @NonNull View headerTitleBlur, @NonNull View headerTitleBlurLine,
        @NonNull Barrier titleGroup, @NonNull View titleMenu) {
        this.rootView = rootView;
        this.headLinkArrow = headLinkArrow;
        this.headLinkLayout = headLinkLayout;
        this.headTitleEdit = headTitleEdit;
        this.headTitleShow = headTitleShow;
        this.headerAppIcon = headerAppIcon;
        this.headerBottomLine = headerBottomLine;
        this.headerLinkSource = headerLinkSource;
        this.headerTime = headerTime;
        this.headerTitleBlur = headerTitleBlur;
        this.headerTitleBlurLine = headerTitleBlurLine;
        this.titleGroup = titleGroup;
        this.titleMenu = titleMenu;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        // Returned as ConstraintLayout, the type bind casts the root to.
        return rootView;
    }

    /**
     * Inflate layout `R.layout.layout_detail_item_header` and return the binding.
     *
     * @param inflater {@link LayoutInflater}
     *
     * @return the detail item header binding of the layout
     */
    @NonNull
    public static LayoutDetailItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no container resolves the root's layout parameters and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate layout `R.layout.layout_detail_item_header` and return the binding.
     *
     * @param inflater {@link LayoutInflater}
     * @param parent {@link ViewGroup}
     * @param attachToParent the flag indicates whether the root view of detail item
     *                       header layout will be added to the parent
     *
     * @return the detail item header binding of the layout
     */
    @NonNull
    public static LayoutDetailItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns this layout's root; the parent, if any,
        // only supplies layout parameters.
        View view = inflater.inflate(R.layout.layout_detail_item_header, parent, false);
        // parent must be non-null whenever attachToParent is true, since the view is attached to
        // it here by hand.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LayoutDetailItemHeaderBinding bind(@NonNull View rootView) {
        // Holds the ID under lookup, which after a break is the first one that was not found.
        int id;
        // The first null result exits this block, and reaching the return means all twelve
        // children exist.
        missingId: {
            id = R.id.head_link_arrow;
            ImageView headLinkArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (headLinkArrow == null) {
                break missingId;
            }

            id = R.id.head_link_layout;
            // A view with this ID that is not a ConstraintLayout fails at the cast; only absence
            // leads to the break.
            androidx.constraintlayout.widget.ConstraintLayout headLinkLayout =
                (androidx.constraintlayout.widget.ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (headLinkLayout == null) {
                break missingId;
            }

            id = R.id.head_title_edit;
            COUIEditText headTitleEdit = (COUIEditText) ViewBindings.findChildViewById(rootView, id);
            if (headTitleEdit == null) {
                break missingId;
            }

            id = R.id.head_title_show;
            COUITextView headTitleShow = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (headTitleShow == null) {
                break missingId;
            }

            id = R.id.header_app_icon;
            COUIRoundImageView headerAppIcon = (COUIRoundImageView) ViewBindings.findChildViewById(rootView, id);
            if (headerAppIcon == null) {
                break missingId;
            }

            id = R.id.header_bottom_line;
            View headerBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (headerBottomLine == null) {
                break missingId;
            }

            id = R.id.header_link_source;
            COUITextView headerLinkSource = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (headerLinkSource == null) {
                break missingId;
            }

            id = R.id.header_time;
            COUITextView headerTime = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (headerTime == null) {
                break missingId;
            }

            id = R.id.header_title_blur;
            // The blur view and its line have separate IDs, so each must be present on its own.
            View headerTitleBlur = ViewBindings.findChildViewById(rootView, id);
            if (headerTitleBlur == null) {
                break missingId;
            }

            id = R.id.header_title_blur_line;
            View headerTitleBlurLine = ViewBindings.findChildViewById(rootView, id);
            if (headerTitleBlurLine == null) {
                break missingId;
            }

            id = R.id.title_group;
            Barrier titleGroup = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (titleGroup == null) {
                break missingId;
            }

            id = R.id.title_menu;
            View titleMenu = ViewBindings.findChildViewById(rootView, id);
            if (titleMenu == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all twelve children are found.
            return new LayoutDetailItemHeaderBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                headLinkArrow, headLinkLayout, headTitleEdit, headTitleShow, headerAppIcon, headerBottomLine,
                headerLinkSource, headerTime, headerTitleBlur, headerTitleBlurLine, titleGroup, titleMenu);
        }
        // Example: with head_link_arrow and head_link_layout found but head_title_edit missing, id
        // equals R.id.head_title_edit, and the message ends with its full name of the form
        // package:id/head_title_edit.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view becomes an exception rather than a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
