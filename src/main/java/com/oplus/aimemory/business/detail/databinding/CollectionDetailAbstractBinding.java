/*
 * Holds typed references to the views of the collection detail abstract item, so callers can reach
 * its summary text, expand label, loading animation, status icon, error hint, divider and menu
 * views without repeated lookups. Either inflate overload builds the view tree and hands it to
 * bind, which resolves each required child by ID in a fixed order and only then calls the private
 * constructor, the only way an instance is created. The root ConstraintLayout is stored twice, as
 * rootView for getRoot and as cardContent. All references are final, so a binding stays tied to
 * the one view tree it was built from.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.textview.COUITextView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.detail.R;
import com.oplus.aimemory.foundation.uikit.widget.EraseTextView;

/**
 * Binding class for {@link androidx.constraintlayout.widget.ConstraintLayout}
 * associated with `R.layout.item_collection_detail_abstract`.
 */
public final class CollectionDetailAbstractBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull
    public final View contentMenu;
    @NonNull
    public final LinearLayout downLayout;
    @NonNull
    public final COUITextView errorHint;
    @NonNull
    public final LottieAnimationView loadingView;
    @NonNull
    public final ShapeableImageView statusIcon;
    /**
     * To display summary shadow.
     */
    @NonNull
    public final ShapeableImageView summaryShadow;
    @NonNull
    public final View textMenu;
    @NonNull
    public final COUITextView tvExpand;
    /**
     * Display summary content.
     */
    @NonNull
    public final EraseTextView tvSummaryContent;
    @NonNull
    public final View viewDivider;

    /**
     * Private, so a binding can only come from bind after every required child has been found; it
     * only stores the references it is given.
     */
    private CollectionDetailAbstractBinding(
        @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
        @NonNull androidx.constraintlayout.widget.ConstraintLayout cardContent,
        @NonNull View contentMenu, @NonNull LinearLayout downLayout, @NonNull COUITextView errorHint,
        @NonNull LottieAnimationView loadingView, @NonNull ShapeableImageView statusIcon,
        @NonNull ShapeableImageView summaryShadow, @NonNull View textMenu, @NonNull COUITextView tvExpand,
        @NonNull EraseTextView tvSummaryContent, @NonNull View viewDivider) {
        this.rootView = rootView;
        this.cardContent = cardContent;
        this.contentMenu = contentMenu;
        this.downLayout = downLayout;
        this.errorHint = errorHint;
        this.loadingView = loadingView;
        this.statusIcon = statusIcon;
        this.summaryShadow = summaryShadow;
        this.textMenu = textMenu;
        this.tvExpand = tvExpand;
        this.tvSummaryContent = tvSummaryContent;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        // Returns the root as inflated; when inflate ran with attachToParent false, the caller
        // still has to add this view to a container.
        return rootView;
    }

    /**
     * Set from the same object as rootView, so cardContent and getRoot() are one view and changes
     * made through either show on both.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cardContent;

    /**
     * Inflate layout `R.layout.item_collection_detail_abstract` and return the binding.
     *
     * @param inflater {@link LayoutInflater}
     *
     * @return the detail abstract binding of the layout
     */
    @NonNull
    public static CollectionDetailAbstractBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's layout_ attributes are not resolved against any
        // container and the view comes back unattached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate layout `R.layout.item_collection_detail_abstract` and return the binding.
     *
     * @param inflater {@link LayoutInflater}
     * @param parent   {@link ViewGroup}
     * @param attachToParent the flag indicates whether the root view of the detail
     *                       abstract layout will be added to the parent
     *
     * @return the detail abstract binding of the layout.
     */
    @NonNull
    public static CollectionDetailAbstractBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, because with attachToRoot true it would return
        // the parent instead of the inflated root that bind needs; the parent still supplies
        // layout parameters, and attaching is done by hand below.
        View view = inflater.inflate(R.layout.item_collection_detail_abstract, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        // The same inflated root goes to bind whether or not it was attached.
        return bind(view);
    }

    @NonNull
    public static CollectionDetailAbstractBinding bind(@NonNull View rootView) {
        // The root view itself serves as the card content.
        androidx.constraintlayout.widget.ConstraintLayout cardContent =
            (androidx.constraintlayout.widget.ConstraintLayout) rootView;

        // Holds the ID currently being looked up, so after a break it names the first required
        // child that was not found.
        int id;
        // Each lookup below leaves this labelled block on a null result, and control reaches the
        // return only when all ten children are present; the IDs are tried in alphabetical order,
        // which fixes which ID is reported when several are missing.
        missingId: {
            id = R.id.content_menu;
            View contentMenu = ViewBindings.findChildViewById(rootView, id);
            if (contentMenu == null) {
                break missingId;
            }

            id = R.id.down_layout;
            // A view that exists under this ID but is not a LinearLayout fails at the cast with
            // ClassCastException; only an absent view takes the break.
            LinearLayout downLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (downLayout == null) {
                break missingId;
            }

            id = R.id.error_hint;
            COUITextView errorHint = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (errorHint == null) {
                break missingId;
            }

            id = R.id.loading_view;
            LottieAnimationView loadingView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.status_icon;
            ShapeableImageView statusIcon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = R.id.summary_shadow;
            ShapeableImageView summaryShadow = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (summaryShadow == null) {
                break missingId;
            }

            id = R.id.text_menu;
            View textMenu = ViewBindings.findChildViewById(rootView, id);
            if (textMenu == null) {
                break missingId;
            }

            id = R.id.tv_expand;
            COUITextView tvExpand = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (tvExpand == null) {
                break missingId;
            }

            id = R.id.tv_summary_content;
            EraseTextView tvSummaryContent = (EraseTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSummaryContent == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // The root is handed over twice, once as rootView and once as cardContent.
            return new CollectionDetailAbstractBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                cardContent, contentMenu, downLayout, errorHint, loadingView, statusIcon, summaryShadow, textMenu,
                tvExpand, tvSummaryContent, viewDivider);
        }
        // Example: if the first seven lookups succeed and tv_expand is absent, id still holds
        // R.id.tv_expand, and getResourceName turns it into a full name of the form
        // package:id/tv_expand for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Reporting a missing view as an exception means every field of a binding that is returned
        // is non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
