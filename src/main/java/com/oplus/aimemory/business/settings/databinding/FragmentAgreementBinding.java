/*
 * Binds the agreement fragment layout: a constraint-layout root with a percent-width frame layout
 * and a scroll view. bind checks the frame layout first and the scroll view second, sharing one
 * throw that reports whichever id failed; the root is cast once and stored in both the private
 * rootLayout and the public rootView fields.
 */
package com.oplus.aimemory.business.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.grid.COUIPercentWidthFrameLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.settings.R;

public final class FragmentAgreementBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final COUIPercentWidthFrameLayout couiFl;
    public final ConstraintLayout rootView;
    public final ScrollView scrollview;

    public static FragmentAgreementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachment off so the parent only shapes layout parameters, then attaches by
     * hand if requested, which requires a non-null parent.
     */
    public static FragmentAgreementBinding inflate(LayoutInflater inflater,
                                                   ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    private FragmentAgreementBinding(ConstraintLayout rootLayout,
                                     COUIPercentWidthFrameLayout couiFl,
                                     ConstraintLayout rootView,
                                     ScrollView scrollview) {
        this.rootLayout = rootLayout;
        this.couiFl = couiFl;
        this.rootView = rootView;
        this.scrollview = scrollview;
    }

    public static FragmentAgreementBinding bind(View rootView) {
        int id = R.id.coui_fl;
        COUIPercentWidthFrameLayout couiFl = (COUIPercentWidthFrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (couiFl != null) {
            // The cast sits between the two lookups, so a wrong root type fails with a cast error
            // only after coui_fl is found.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = R.id.scrollview;
            ScrollView scrollview = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollview != null) {
                return new FragmentAgreementBinding(rootLayout, couiFl, rootLayout, scrollview);
            }
        }
        // id holds coui_fl or scrollview depending on which lookup came back null, so the message
        // names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
