/*
 * Binds the personal_info_activity layout, giving the activity its fragment container and toolbar.
 * inflate expands the layout and passes its root to bind, which needs both children to exist. The
 * root ConstraintLayout is stored twice: as rootView for getRoot and as the public container
 * field.
 */
package com.oplus.aimemory.business_document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.garberex.appcompat.toolbar.COUIToolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business_document.R;

public final class PersonalInfoActivityBinding implements ViewBinding {
    public final ConstraintLayout container;
    public final FragmentContainerView fragmentContainer;
    private final ConstraintLayout rootView;
    public final COUIToolbar toolbar;

    public static PersonalInfoActivityBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Passing false here and calling addView separately means bind receives the layout's own root.
     * A null viewGroup with attachToParent true fails on addView.
     */
    public static PersonalInfoActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.personal_info_activity, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private PersonalInfoActivityBinding(ConstraintLayout rootView, ConstraintLayout container, FragmentContainerView fragmentContainer, COUIToolbar toolbar) {
        this.rootView = rootView;
        this.container = container;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    public static PersonalInfoActivityBinding bind(View rootView) {
        // The root is cast without a lookup, so bind expects a ConstraintLayout root and throws
        // ClassCastException for any other view type.
        ConstraintLayout container = (ConstraintLayout) rootView;
        int id = R.id.fragment_container;
        FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer != null) {
            id = R.id.toolbar;
            COUIToolbar toolbar = (COUIToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                return new PersonalInfoActivityBinding(container, container, fragmentContainer, toolbar);
            }
        }
        // Reached when a lookup returns null. id then names whichever of fragment_container or
        // toolbar was checked last.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
