/*
 * Binds the open source license fragment layout, a coordinator-layout root containing a recycler
 * view. bind resolves the recycler view, throws naming its id when absent, then casts the root and
 * passes it twice so getRoot and the public rootView field return the same object.
 */
package com.oplus.aimemory.business.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.COUIRecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.settings.R;

public final class FragmentOpenSourceLicenseBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;
    public final COUIRecyclerView recyclerView;
    public final CoordinatorLayout rootView;

    public static FragmentOpenSourceLicenseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches on its own; the root is added to parent afterwards only when
     * attachToParent is true, so a null parent works only with false.
     */
    public static FragmentOpenSourceLicenseBinding inflate(LayoutInflater inflater,
                                                           ViewGroup parent,
                                                           boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_open_source_license, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }

    private FragmentOpenSourceLicenseBinding(CoordinatorLayout rootLayout,
                                             COUIRecyclerView recyclerView,
                                             CoordinatorLayout rootView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.rootView = rootView;
    }

    public static FragmentOpenSourceLicenseBinding bind(View rootView) {
        int id = R.id.recyclerView;
        COUIRecyclerView recyclerView = (COUIRecyclerView) ViewBindings.findChildViewById(rootView, id);
        // With a single required child the failure is handled inline; the message carries the
        // resource name of recyclerView.
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root cast comes after the child check, so a missing recycler view is reported before
        // any wrong root type.
        CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;
        return new FragmentOpenSourceLicenseBinding(rootLayout, recyclerView, rootLayout);
    }
}
