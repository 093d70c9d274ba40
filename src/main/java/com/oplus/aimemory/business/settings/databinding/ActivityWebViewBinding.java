/*
 * Binds the web view activity layout, a linear-layout root holding an app bar, a divider line and
 * a toolbar. Inflation creates the tree and hands it to bind, which resolves the three children in
 * sequence and throws on the first one absent. The private rootLayout and the public rootView
 * field receive the same root object.
 */
package com.oplus.aimemory.business.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.settings.R;

public final class ActivityWebViewBinding implements ViewBinding {
    private final LinearLayout rootLayout;
    public final AppBarLayout appBarLayout;
    public final View dividerLine;
    public final LinearLayout rootView;
    public final COUIToolbar toolbar;

    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated detached so parent layout parameters apply, and is added to parent only
     * when attachToParent is true; in that case parent must not be null.
     */
    public static ActivityWebViewBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    private ActivityWebViewBinding(LinearLayout rootLayout,
                                   AppBarLayout appBarLayout,
                                   View dividerLine,
                                   LinearLayout rootView,
                                   COUIToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.appBarLayout = appBarLayout;
        this.dividerLine = dividerLine;
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    /**
     * Each lookup first stores its id, so the fall-through throw names whichever child was missing
     * first: with appBarLayout and divider_line present but no toolbar, the message names toolbar.
     */
    public static ActivityWebViewBinding bind(View rootView) {
        int id = R.id.appBarLayout;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout != null) {
            id = R.id.divider_line;
            View dividerLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine != null) {
                // Casting here means a root that is not a LinearLayout raises a cast error before
                // the toolbar lookup runs.
                LinearLayout rootLayout = (LinearLayout) rootView;
                id = R.id.toolbar;
                COUIToolbar toolbar = (COUIToolbar) ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    return new ActivityWebViewBinding(rootLayout, appBarLayout,
                            dividerLine, rootLayout, toolbar);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
