package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.detail.R;
import com.oplus.aimemory.business.detail.widget.CardMultiInputViewSummary;

/**
 * Binding class for {@link androidx.constraintlayout.widget.ConstraintLayout}
 * associated with the layout `R.layout.layout_detail_dialog_edit_summary`.
 */
public final class LayoutDetailDialogEditSummaryBinding implements ViewBinding {
    /**
     * cardview, content and toolbar must all exist under this root, or bind() throws.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull
    public final COUICardView cardview;
    @NonNull
    public final CardMultiInputViewSummary content;
    @NonNull
    public final COUIToolbar toolbar;

    /**
     * Reached only from bind(), once all three children were found.
     */
    private LayoutDetailDialogEditSummaryBinding(
        @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
        @NonNull COUICardView cardview, @NonNull CardMultiInputViewSummary content,
        @NonNull COUIToolbar toolbar) {
        this.rootView = rootView;
        this.cardview = cardview;
        this.content = content;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate layout `R.layout.layout_detail_dialog_edit_summary` and return the binding.
     *
     * @param inflater {@link LayoutInflater}
     *
     * @return the edit summary binding of the layout
     */
    @NonNull
    public static LayoutDetailDialogEditSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate layout `R.layout.layout_detail_dialog_edit_summary` and return the binding.
     *
     * @param inflater {@link LayoutInflater}
     * @param parent {@link ViewGroup}
     * @param attachToParent the flag indicates whether the root view of the edit summary
     *                       layout will be added to the parent.
     *
     * @return the edit summary binding of the layout
     */
    @NonNull
    public static LayoutDetailDialogEditSummaryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false with a parent keeps its layout params while leaving the view detached.
        // Attaching is done below when requested.
        View view = inflater.inflate(R.layout.layout_detail_dialog_edit_summary, parent, false);
        // With attachToParent true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LayoutDetailDialogEditSummaryBinding bind(@NonNull View rootView) {
        // This tracks the id being looked up, so the exception names the first missing child.
        int id;
        // A null lookup breaks out of this block. The binding is built only if all three lookups
        // succeed.
        missingId: {
            id = R.id.cardview;
            COUICardView cardview = (COUICardView) ViewBindings.findChildViewById(rootView, id);
            if (cardview == null) {
                break missingId;
            }

            // This is this module's own R.id.content, not android.R.id.content, and it is searched
            // under rootView only.
            id = R.id.content;
            CardMultiInputViewSummary content =
                (CardMultiInputViewSummary) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.toolbar;
            COUIToolbar toolbar = (COUIToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast last. A root that is not a ConstraintLayout throws
            // ClassCastException after the children were found.
            return new LayoutDetailDialogEditSummaryBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                cardview, content, toolbar);
        }
        // Example: if toolbar is absent, the message names the toolbar id, since it was the last
        // id assigned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
