/*
 * Binds the card layout used for items that are reloading or being analyzed: a COUICardView root
 * with an analyzing container, a constraint Barrier, a selection checkbox, a time label, an image
 * with a shadow, a stroke outline view, a chip group and two included sub-layouts. inflate always
 * routes to bind, which looks up each child by id in order. For each included layout, bind finds
 * the included root and hands it to that layout's own binding class, storing the nested binding
 * rather than the view. A missing child ends the lookup with a NullPointerException naming its
 * resource.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.textview.COUITextView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.base.widget.SingleLineChipGroup;
import com.oplus.aimemory.base.widget.SweepGradientOutlineView;
import com.oplus.aimemory.business.mainpage.R;

public final class ReloadOrAnalyzingBinding implements ViewBinding {
    @NonNull
    private final COUICardView rootView;

    @NonNull
    public final ConstraintLayout analyzingContainer;

    /**
     * A Barrier is a ConstraintLayout helper that positions other views and draws nothing itself.
     * It still must exist in the layout for bind to succeed.
     */
    @NonNull
    public final Barrier barrierDividing;

    @NonNull
    public final COUICheckBox checkSelection;

    @NonNull
    public final COUITextView contentTime;

    @NonNull
    public final ShapeableImageView imageContainer;

    /**
     * A plain View because bind takes this lookup result without a cast.
     */
    @NonNull
    public final View imageShadow;

    /**
     * Nested binding for the included analyzing layout, created by
     * LayoutAnalyzingContentBinding.bind on the view found under include_analyzing_Layout. Reach
     * that layout's children through this object.
     */
    @NonNull
    public final LayoutAnalyzingContentBinding includeAnalyzingLayout;

    /**
     * Nested binding for the included reload layout, built from the view found under
     * include_reload_Layout.
     */
    @NonNull
    public final ReloadContentBinding includeReloadLayout;

    @NonNull
    public final SweepGradientOutlineView strokeLine;

    @NonNull
    public final SingleLineChipGroup tagGroup;

    @NonNull
    public static ReloadOrAnalyzingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReloadOrAnalyzingBinding inflate(@NonNull LayoutInflater inflater,
                                                   ViewGroup parent, boolean attachToParent) {
        // Inflates against parent for layout params but never lets the inflater attach. addView
        // below attaches when asked and requires a non-null parent in that case.
        View root = inflater.inflate(R.layout.memory_model_reload_or_analyzing_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public COUICardView getRoot() {
        return rootView;
    }

    private ReloadOrAnalyzingBinding(@NonNull COUICardView rootView,
                                     @NonNull ConstraintLayout analyzingContainer,
                                     @NonNull Barrier barrierDividing,
                                     @NonNull COUICheckBox checkSelection,
                                     @NonNull COUITextView contentTime,
                                     @NonNull ShapeableImageView imageContainer,
                                     @NonNull View imageShadow,
                                     @NonNull LayoutAnalyzingContentBinding includeAnalyzingLayout,
                                     @NonNull ReloadContentBinding includeReloadLayout,
                                     @NonNull SweepGradientOutlineView strokeLine,
                                     @NonNull SingleLineChipGroup tagGroup) {
        this.rootView = rootView;
        this.analyzingContainer = analyzingContainer;
        this.barrierDividing = barrierDividing;
        this.checkSelection = checkSelection;
        this.contentTime = contentTime;
        this.imageContainer = imageContainer;
        this.imageShadow = imageShadow;
        this.includeAnalyzingLayout = includeAnalyzingLayout;
        this.includeReloadLayout = includeReloadLayout;
        this.strokeLine = strokeLine;
        this.tagGroup = tagGroup;
    }

    @NonNull
    public static ReloadOrAnalyzingBinding bind(@NonNull View view) {
        // id tracks the lookup under way, so the throw below reports the first missing child. For
        // example, if barrier_dividing is absent, the message names it and nothing after it is
        // looked up.
        int id = R.id.analyzing_container;
        missingId: {
            ConstraintLayout analyzingContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (analyzingContainer == null) {
                break missingId;
            }

            id = R.id.barrier_dividing;
            Barrier barrierDividing = (Barrier) ViewBindings.findChildViewById(view, id);
            if (barrierDividing == null) {
                break missingId;
            }

            id = R.id.check_selection;
            COUICheckBox checkSelection = (COUICheckBox) ViewBindings.findChildViewById(view, id);
            if (checkSelection == null) {
                break missingId;
            }

            id = R.id.content_time;
            COUITextView contentTime = (COUITextView) ViewBindings.findChildViewById(view, id);
            if (contentTime == null) {
                break missingId;
            }

            id = R.id.image_container;
            ShapeableImageView imageContainer = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.image_shadow;
            View imageShadow = ViewBindings.findChildViewById(view, id);
            if (imageShadow == null) {
                break missingId;
            }

            id = R.id.include_analyzing_Layout;
            // The include tag's id is looked up here. The found view is the root of the included
            // layout rather than a typed child, so it is only checked for null before binding.
            View includeAnalyzingLayout = ViewBindings.findChildViewById(view, id);
            if (includeAnalyzingLayout == null) {
                break missingId;
            }
            // The included root is bound right away, before the remaining lookups, and only the
            // resulting binding is passed to the constructor.
            LayoutAnalyzingContentBinding analyzingLayoutBinding = LayoutAnalyzingContentBinding.bind(includeAnalyzingLayout);

            id = R.id.include_reload_Layout;
            View includeReloadLayout = ViewBindings.findChildViewById(view, id);
            if (includeReloadLayout == null) {
                break missingId;
            }
            // Same pattern as the analyzing include: bind the included root and keep only the
            // nested binding.
            ReloadContentBinding reloadLayoutBinding = ReloadContentBinding.bind(includeReloadLayout);

            id = R.id.stroke_line;
            SweepGradientOutlineView strokeLine = (SweepGradientOutlineView) ViewBindings.findChildViewById(view, id);
            if (strokeLine == null) {
                break missingId;
            }

            id = R.id.tag_group;
            SingleLineChipGroup tagGroup = (SingleLineChipGroup) ViewBindings.findChildViewById(view, id);
            if (tagGroup == null) {
                break missingId;
            }

            // The root is cast to COUICardView after all lookups pass. The two nested bindings
            // take the places of the include views in the constructor.
            return new ReloadOrAnalyzingBinding((COUICardView) view, analyzingContainer,
                barrierDividing, checkSelection, contentTime, imageContainer, imageShadow,
                analyzingLayoutBinding, reloadLayoutBinding, strokeLine, tagGroup);
        }
        throw new NullPointerException("Missing required view with ID: "
            + view.getResources().getResourceName(id));
    }
}
