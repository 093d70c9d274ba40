/*
 * Binds the views of a memory collection item layout, whose root is a COUICardView, into typed
 * public fields. Callers either use one of the two inflate overloads, which both end in bind, or
 * pass an already inflated view straight to bind. bind looks up each required child by id in a
 * fixed order and builds the binding only when all nine are found; otherwise it throws, naming the
 * first missing id. The fields are final and set once in the private constructor, so a binding
 * stays tied to one view tree.
 */
package com.oplus.aimemory.base.databinding;


import com.oplus.aimemory.base.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;

import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.textview.COUITextView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.base.widget.SingleLineChipGroup;

public final class CollectionMemoryItemBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the same view passed to bind, cast to COUICardView, so bind
     * throws ClassCastException if the root is another type.
     */
    private final COUICardView rootView;

    public final Barrier barrierSummary;

    public final COUICheckBox checkSelection;

    public final Guideline guideStart;

    public final ShapeableImageView imagePreview;

    /**
     * Held as a plain View, so bind does no cast for it and accepts a view of any type with the
     * image_shadow id.
     */
    public final View imageShadow;

    public final SingleLineChipGroup tagGroup;

    public final COUITextView textSummary;

    public final COUITextView textTime;

    public final COUITextView textTitle;

    public static CollectionMemoryItemBinding inflate(LayoutInflater layoutInflater) {
        // Delegates with no parent and attach false, so the view gets no parent layout params and
        // is not added anywhere.
        return inflate(layoutInflater, null, false);
    }

    public static CollectionMemoryItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated with attach false even when attachToParent is true, so the parent only supplies layout
        // params; attaching happens below through addView. A null viewGroup with attachToParent true fails at
        // addView.
        View v = layoutInflater.inflate(R.layout.layout_item_collection_memory, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(v);
        }
        return bind(v);
    }

    @Override
    public COUICardView getRoot() {
        return this.rootView;
    }

    /**
     * Private so instances come only from bind, which reaches this call only after every child
     * lookup returned non-null.
     */
    private CollectionMemoryItemBinding(COUICardView rootView, Barrier barrierSummary, COUICheckBox checkSelection, Guideline guideStart, ShapeableImageView imagePreview, View imageShadow, SingleLineChipGroup tagGroup, COUITextView textSummary, COUITextView textTime, COUITextView textTitle) {
        this.rootView = rootView;
        this.barrierSummary = barrierSummary;
        this.checkSelection = checkSelection;
        this.guideStart = guideStart;
        this.imagePreview = imagePreview;
        this.imageShadow = imageShadow;
        this.tagGroup = tagGroup;
        this.textSummary = textSummary;
        this.textTime = textTime;
        this.textTitle = textTitle;
    }

    public static CollectionMemoryItemBinding bind(View view) {
        // id is reassigned before each lookup so that, when one returns null, the throw below
        // reports that view; for example, if check_selection is absent, id still holds its id when
        // control falls through to the throw.
        int id = R.id.barrier_summary;
        Barrier barrierSummary = (Barrier) ViewBindings.findChildViewById(view, id);
        if (barrierSummary != null) {
            id = R.id.check_selection;
            COUICheckBox checkSelection = (COUICheckBox) ViewBindings.findChildViewById(view, id);
            if (checkSelection != null) {
                id = R.id.guide_start;
                Guideline guideStart = (Guideline) ViewBindings.findChildViewById(view, id);
                if (guideStart != null) {
                    id = R.id.image_preview;
                    ShapeableImageView imagePreview = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
                    if (imagePreview != null) {
                        id = R.id.image_shadow;
                        View imageShadow = ViewBindings.findChildViewById(view, id);
                        if (imageShadow != null) {
                            id = R.id.tag_group;
                            SingleLineChipGroup tagGroup = (SingleLineChipGroup) ViewBindings.findChildViewById(view, id);
                            if (tagGroup != null) {
                                id = R.id.text_summary;
                                COUITextView textSummary = (COUITextView) ViewBindings.findChildViewById(view, id);
                                if (textSummary != null) {
                                    id = R.id.text_time;
                                    COUITextView textTime = (COUITextView) ViewBindings.findChildViewById(view, id);
                                    if (textTime != null) {
                                        id = R.id.text_title;
                                        COUITextView textTitle = (COUITextView) ViewBindings.findChildViewById(view, id);
                                        if (textTitle != null) {
                                            // The root is cast only after every child is found, so
                                            // a missing child is reported before any cast error on
                                            // the root.
                                            return new CollectionMemoryItemBinding((COUICardView) view, barrierSummary, checkSelection, guideStart, imagePreview, imageShadow, tagGroup, textSummary, textTime, textTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message, and itself throws if the view's resources do not know the
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
