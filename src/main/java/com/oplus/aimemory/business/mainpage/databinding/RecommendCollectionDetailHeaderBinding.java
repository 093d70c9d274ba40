/*
 * Gives typed access to the header of a recommended-collection detail layout. It holds two pairs
 * of title and description text views, an image and a reason layout. inflate creates the layout
 * and passes it to bind. The root is taken as the header container itself. Then six children are
 * located in a fixed order and wrapped together, and a missing one aborts with a
 * NullPointerException naming its id.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.textview.COUITextView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;

public final class RecommendCollectionDetailHeaderBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView: bind fills it from the root rather than by id, so both fields
     * point at one view.
     */
    public final ConstraintLayout recommendCollectionHeader;

    public final COUITextView recommendDesc;

    public final ShapeableImageView recommendImage;

    public final ConstraintLayout recommendReasonLayout;

    public final COUITextView recommendTitle;

    public final COUITextView textDesc;

    public final COUITextView textTitle;

    private RecommendCollectionDetailHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout recommendCollectionHeader, @NonNull COUITextView recommendDesc, @NonNull ShapeableImageView recommendImage, @NonNull ConstraintLayout recommendReasonLayout, @NonNull COUITextView recommendTitle, @NonNull COUITextView textDesc, @NonNull COUITextView textTitle) {
        this.rootView = rootView;
        this.recommendCollectionHeader = recommendCollectionHeader;
        this.recommendDesc = recommendDesc;
        this.recommendImage = recommendImage;
        this.recommendReasonLayout = recommendReasonLayout;
        this.recommendTitle = recommendTitle;
        this.textDesc = textDesc;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendCollectionDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params until it is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendCollectionDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the parent only supplies layout params. The explicit add below
        // runs only when attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_recommend_collection_detail_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendCollectionDetailHeaderBinding bind(@NonNull View rootView) {
        // This cast runs before any lookup, so a root of another type throws ClassCastException
        // even if every child exists.
        ConstraintLayout recommendCollectionHeader = (ConstraintLayout) rootView;

        // Leaving the block early keeps the id of the first missing view
        int id = R.id.recommend_desc;
        missingId: {
            // Each lookup searches under rootView by id. A found view of another type makes its
            // cast throw ClassCastException rather than reaching the missing-view message.
            COUITextView recommendDesc = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (recommendDesc == null) {
                break missingId;
            }

            id = R.id.recommend_image;
            ShapeableImageView recommendImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (recommendImage == null) {
                break missingId;
            }

            id = R.id.recommend_reason_layout;
            ConstraintLayout recommendReasonLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (recommendReasonLayout == null) {
                break missingId;
            }

            id = R.id.recommend_title;
            COUITextView recommendTitle = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (recommendTitle == null) {
                break missingId;
            }

            id = R.id.text_desc;
            COUITextView textDesc = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (textDesc == null) {
                break missingId;
            }

            id = R.id.text_title;
            COUITextView textTitle = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The root appears twice here because the root cast and recommendCollectionHeader are
            // the same ConstraintLayout.
            return new RecommendCollectionDetailHeaderBinding((ConstraintLayout) rootView, recommendCollectionHeader,
                    recommendDesc, recommendImage, recommendReasonLayout, recommendTitle, textDesc, textTitle);
        }
        // For example, if recommend_reason_layout is missing, recommend_desc and recommend_image
        // are found first. The break then leaves id at R.id.recommend_reason_layout, and the
        // message names that view while the later three are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
