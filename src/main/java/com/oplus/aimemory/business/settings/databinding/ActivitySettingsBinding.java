/*
 * Wraps the inflated settings activity layout, holding its constraint-layout root and the fragment
 * container child so callers reach both without repeated view lookups. Either inflate overload
 * builds the view tree and hands it to bind, which resolves the child once and fails fast if the
 * layout lacks it.
 */
package com.oplus.aimemory.business.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.settings.R;

public final class ActivitySettingsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FragmentContainerView fragmentContainer;

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the parent still supplies layout parameters, then adds the
     * view by hand only when asked; a true flag with a null parent fails at addView.
     */
    public static ActivitySettingsBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private ActivitySettingsBinding(ConstraintLayout rootView,
                                    FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    public static ActivitySettingsBinding bind(View rootView) {
        int id = R.id.fragment_container;
        FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
        // A missing container stops construction, and the message carries the resource name of the
        // absent id rather than a bare number.
        if (fragmentContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ActivitySettingsBinding((ConstraintLayout) rootView, fragmentContainer);
    }
}
