/*
 * Binding for the activity_memory_collect layout that pairs its ConstraintLayout root with the
 * required fragment_container child. inflate builds the view tree and hands it to bind. bind looks
 * up the child and either returns the binding or throws an exception naming the missing id.
 * getRoot then gives the view to display.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;

public final class ActivityMemoryCollectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public static ActivityMemoryCollectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMemoryCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so parent only provides layout params; attaching happens just after,
        // when requested, and then parent must be non-null.
        View root = inflater.inflate(R.layout.activity_memory_collect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private ActivityMemoryCollectBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public static ActivityMemoryCollectBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup jump past the return straight to the error path,
        // with id still holding the id that was not found.
        missingId: {
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new ActivityMemoryCollectBinding((ConstraintLayout) rootView, fragmentContainer);
        }
        // getResourceName turns the numeric id into its full resource name, so the exception
        // message identifies which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
