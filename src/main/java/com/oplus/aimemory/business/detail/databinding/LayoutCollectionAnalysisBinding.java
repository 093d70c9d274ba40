/*
 * Gives typed access to the collection analysis layout: a shader-backed bottom background, two
 * guidelines, two progress indicators, a text switcher and a toast container inside a root
 * ConstraintLayout. The inflate overloads create the view tree and pass it to bind, which looks up
 * seven children by ID in a fixed order and only then builds the binding through the private
 * constructor. A missing child stops binding with an exception naming that ID, so a binding that
 * is returned never holds a null reference.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.garberex.appcompat.grid.COUIPercentWidthConstraintLayout;
import com.garberex.appcompat.progressbar.COUICompProgressIndicator;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.detail.R;
import com.oplus.aimemory.business.detail.widget.COUIStartTextSwitcher;
import com.oplus.vfxsdk.rsview.COERuntimeShaderView;

/**
 * Binding class for {@link androidx.constraintlayout.widget.ConstraintLayout}
 * associated with `R.layout.layout_collection_analysis`.
 */
public final class LayoutCollectionAnalysisBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull
    public final COERuntimeShaderView bottomBackground;
    /**
     * The layout guideline end.
     */
    @NonNull
    public final Guideline guidelineEnd;
    /**
     * The layout guideline start.
     */
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final COUICompProgressIndicator loadingIndicator;
    @NonNull
    public final COUICompProgressIndicator starHead;
    @NonNull
    public final COUIStartTextSwitcher textSwitcher;
    @NonNull
    public final COUIPercentWidthConstraintLayout toastLayout;

    /**
     * Only bind calls this, after all seven lookups have succeeded; it stores each reference
     * unchanged.
     */
    private LayoutCollectionAnalysisBinding(
        @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
        @NonNull COERuntimeShaderView bottomBackground, @NonNull Guideline guidelineEnd,
        @NonNull Guideline guidelineStart, @NonNull COUICompProgressIndicator loadingIndicator,
        @NonNull COUICompProgressIndicator starHead, @NonNull COUIStartTextSwitcher textSwitcher,
        @NonNull COUIPercentWidthConstraintLayout toastLayout) {
        this.rootView = rootView;
        this.bottomBackground = bottomBackground;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.loadingIndicator = loadingIndicator;
        this.starHead = starHead;
        this.textSwitcher = textSwitcher;
        this.toastLayout = toastLayout;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        // Typed as ConstraintLayout, so callers can use constraint-specific methods on the root
        // without casting.
        return rootView;
    }

    /**
     * Inflate layout `R.layout.layout_collection_analysis` and return the binding.
     *
     * @param inflater {@link LayoutInflater}
     *
     * @return the analysis binding of the layout
     */
    @NonNull
    public static LayoutCollectionAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so no container sets the root's layout
        // parameters.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate layout `R.layout.layout_collection_analysis` and return the binding.
     *
     * @param inflater {@link LayoutInflater}
     * @param parent {@link ViewGroup}
     * @param attachToParent the flag indicates whether the root view of the analysis
     *                      layout will be added to the parent
     *
     * @return the analysis binding of the layout
     */
    @NonNull
    public static LayoutCollectionAnalysisBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the inflater returns the layout's own root; parent, if
        // given, only shapes its layout parameters.
        View view = inflater.inflate(R.layout.layout_collection_analysis, parent, false);
        // Attaching is done here instead, which requires a non-null parent whenever attachToParent
        // is true.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LayoutCollectionAnalysisBinding bind(@NonNull View rootView) {
        // Tracks which ID is being resolved; after a break it is the one reported in the
        // exception.
        int id;
        // Lookups run in a fixed order, and the first null result exits the block, skipping the
        // remaining lookups and the constructor.
        missingId: {
            id = R.id.bottom_background;
            // Found by ID like the rest; a view of another type under this ID fails at the cast
            // rather than reaching the null check.
            COERuntimeShaderView bottomBackground =
                (COERuntimeShaderView) ViewBindings.findChildViewById(rootView, id);
            if (bottomBackground == null) {
                break missingId;
            }

            id = R.id.guideline_end;
            // Guidelines are views in the tree, so a missing guideline aborts binding just as a
            // missing visible child does.
            Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = R.id.guideline_start;
            Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }

            id = R.id.loading_indicator;
            COUICompProgressIndicator loadingIndicator =
                (COUICompProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = R.id.star_head;
            COUICompProgressIndicator starHead =
                (COUICompProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (starHead == null) {
                break missingId;
            }

            id = R.id.text_switcher;
            COUIStartTextSwitcher textSwitcher =
                (COUIStartTextSwitcher) ViewBindings.findChildViewById(rootView, id);
            if (textSwitcher == null) {
                break missingId;
            }

            id = R.id.toast_layout;
            COUIPercentWidthConstraintLayout toastLayout =
                (COUIPercentWidthConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (toastLayout == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all seven children have been
            // found.
            return new LayoutCollectionAnalysisBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                bottomBackground, guidelineEnd, guidelineStart, loadingIndicator, starHead, textSwitcher,
                toastLayout);
        }
        // Example: with bottom_background and both guidelines found but loading_indicator absent,
        // id is R.id.loading_indicator, and its full resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
