/*
 * Binds the guide content layout, a constraint-layout root holding a ViewPager2 and a page
 * indicator. Inflation builds the tree and passes it to bind, which finds the pager first and the
 * indicator second and produces a binding only when both exist.
 */
package com.oplus.aimemory.business.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.indicator.COUIPageIndicator;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.settings.R;

public final class LayoutGuideContentBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ViewPager2 guideContentContainer;
    public final COUIPageIndicator guideContentIndicator;

    public static LayoutGuideContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent is applied by hand after a detached inflate, letting parent supply layout
     * parameters; true with a null parent fails at addView.
     */
    public static LayoutGuideContentBinding inflate(LayoutInflater inflater,
                                                    ViewGroup parent,
                                                    boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_guide_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private LayoutGuideContentBinding(ConstraintLayout rootView,
                                      ViewPager2 guideContentContainer,
                                      COUIPageIndicator guideContentIndicator) {
        this.rootView = rootView;
        this.guideContentContainer = guideContentContainer;
        this.guideContentIndicator = guideContentIndicator;
    }

    /**
     * The id reassignment before the indicator lookup makes the shared throw name
     * guide_content_indicator when only that view is missing, and guide_content_container when the
     * pager is missing.
     */
    public static LayoutGuideContentBinding bind(View rootView) {
        int id = R.id.guide_content_container;
        ViewPager2 guideContentContainer = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
        if (guideContentContainer != null) {
            id = R.id.guide_content_indicator;
            COUIPageIndicator guideContentIndicator = (COUIPageIndicator) ViewBindings.findChildViewById(rootView, id);
            if (guideContentIndicator != null) {
                // The root cast happens last, only once both children are found; a root that is
                // not a ConstraintLayout fails here with a cast error.
                return new LayoutGuideContentBinding((ConstraintLayout) rootView,
                        guideContentContainer, guideContentIndicator);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
