/*
 * Gives typed access to the activity_search layout, whose ConstraintLayout root must contain one
 * FragmentContainerView. Both inflate overloads build the view tree and end in bind, which checks
 * that the container exists before wrapping it with the root. A layout that lacks the container
 * therefore fails when the binding is created, not on first use.
 */
package com.oplus.aimemory.business.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.search.R;

public final class ActivitySearchBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FragmentContainerView fragmentContainer;

  public static ActivitySearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params without attaching;
    // attachment is done by hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ActivitySearchBinding(ConstraintLayout rootView,
                              FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  public static ActivitySearchBinding bind(View rootView) {

    int id;
    missingId: {
      // The ID comes from the com.oplus.aimemory.base R class, not this module's, and stays in id
      // so the error after the block can name it.
      id = com.oplus.aimemory.base.R.id.fragment_container;
      FragmentContainerView fragmentContainer =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ActivitySearchBinding((ConstraintLayout) rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
