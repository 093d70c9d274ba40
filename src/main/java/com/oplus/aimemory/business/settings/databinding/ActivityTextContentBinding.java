/*
 * Binds the text content activity layout: a coordinator-layout root holding an app bar, a toolbar,
 * a divider line and a fragment container. The inflate overloads create the tree and pass it to
 * bind, which looks each child up in a fixed order and yields a binding only when all four exist.
 * The root is stored twice, once privately for getRoot and once in the public rootView field, so
 * both name the same object.
 */
package com.oplus.aimemory.business.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.settings.R;

public final class ActivityTextContentBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;
    public final AppBarLayout appBarLayout;
    public final View dividerLine;
    public final FragmentContainerView fragmentContainer;
    public final CoordinatorLayout rootView;
    public final COUIToolbar toolbar;

    public static ActivityTextContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to the inflater keeps the parent's layout parameters without attaching;
     * attaching happens afterwards only when attachToParent is true, which then needs a non-null
     * parent.
     */
    public static ActivityTextContentBinding inflate(LayoutInflater inflater,
                                                     ViewGroup parent,
                                                     boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_text_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }

    private ActivityTextContentBinding(CoordinatorLayout rootLayout,
                                       AppBarLayout appBarLayout,
                                       View dividerLine,
                                       FragmentContainerView fragmentContainer,
                                       CoordinatorLayout rootView,
                                       COUIToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.appBarLayout = appBarLayout;
        this.dividerLine = dividerLine;
        this.fragmentContainer = fragmentContainer;
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    /**
     * The id variable is reassigned before each lookup, so when a lookup returns null it still
     * holds that id and the shared throw below reports the first missing view; if the app bar is
     * found but divider_line is not, the message names divider_line.
     */
    public static ActivityTextContentBinding bind(View rootView) {
        int id = R.id.appBarLayout;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout != null) {
            id = R.id.divider_line;
            View dividerLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine != null) {
                id = R.id.fragment_container;
                FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
                if (fragmentContainer != null) {
                    // The cast runs before the toolbar lookup, so a root that is not a
                    // CoordinatorLayout fails with a cast error before any missing toolbar is
                    // reported.
                    CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;
                    id = R.id.toolbar;
                    COUIToolbar toolbar = (COUIToolbar) ViewBindings.findChildViewById(rootView, id);
                    if (toolbar != null) {
                        return new ActivityTextContentBinding(rootLayout, appBarLayout,
                                dividerLine, fragmentContainer, rootLayout, toolbar);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
