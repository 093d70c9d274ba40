/*
 * Binds the label-editing panel. Both inflate overloads build the view tree, and bind then
 * collects six required descendants plus the root into final fields of one immutable object. bind
 * checks the descendants in a fixed order and throws naming the first absent ID, so every field of
 * a returned binding is non-null. The root is used twice, as getRoot's value and as wholeLayout.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.edittext.COUIEditText;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.garberex.appcompat.view.COUILinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

/**
 * View binding for the layout_panel_edit_label layout.
 */
public final class LayoutPanelEditLabelBinding implements ViewBinding {
  /**
   * Same object as wholeLayout; both come from casting the single view passed to bind.
   */
  @NonNull
  private final COUILinearLayout rootView;

  @NonNull
  public final COUIButton buttonAdd;

  @NonNull
  public final COUILinearLayout inputLayout;

  @NonNull
  public final COUIEditText inputView;

  @NonNull
  public final COUIRecyclerView recyclerViewLabels;

  @NonNull
  public final ConstraintLayout recyclerViewLayout;

  @NonNull
  public final COUIToolbar toolbar;

  /**
   * Filled by casting the root rather than by an ID lookup, so it is the panel's outermost layout,
   * not a nested child.
   */
  @NonNull
  public final COUILinearLayout wholeLayout;

  private LayoutPanelEditLabelBinding(@NonNull final COUILinearLayout rootView,
      @NonNull final COUIButton buttonAdd, @NonNull final COUILinearLayout inputLayout,
      @NonNull final COUIEditText inputView,
      @NonNull final COUIRecyclerView recyclerViewLabels,
      @NonNull final ConstraintLayout recyclerViewLayout, @NonNull final COUIToolbar toolbar,
      @NonNull final COUILinearLayout wholeLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.inputLayout = inputLayout;
    this.inputView = inputView;
    this.recyclerViewLabels = recyclerViewLabels;
    this.recyclerViewLayout = recyclerViewLayout;
    this.toolbar = toolbar;
    this.wholeLayout = wholeLayout;
  }

  @Override
  @NonNull
  public COUILinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPanelEditLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root stays detached and its XML layout parameters
    // are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPanelEditLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent produce the root's layout parameters, while attaching is left to
    // the explicit addView below.
    View root = inflater.inflate(R.layout.layout_panel_edit_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPanelEditLabelBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on the first missing one, fails with its resource name.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so the failure message reports the earliest
      // absent ID in this order; a view of the wrong class under an ID fails its cast with
      // ClassCastException instead.
      id = R.id.button_add;
      COUIButton buttonAdd = (COUIButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.input_layout;
      COUILinearLayout inputLayout = (COUILinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.input_view;
      COUIEditText inputView = (COUIEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.recycler_view_labels;
      COUIRecyclerView recyclerViewLabels = (COUIRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLabels == null) {
        break missingId;
      }

      id = R.id.recycler_view_layout;
      ConstraintLayout recyclerViewLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      COUIToolbar toolbar = (COUIToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root view itself is the whole layout.
      COUILinearLayout wholeLayout = (COUILinearLayout) rootView;

      // findChildViewById searches only beneath the root, never the root itself, which is why
      // wholeLayout comes from a cast and the constructor receives the root twice.
      return new LayoutPanelEditLabelBinding((COUILinearLayout) rootView, buttonAdd, inputLayout,
          inputView, recyclerViewLabels, recyclerViewLayout, toolbar, wholeLayout);
    }
    // Reached only through a break; getResourceName turns the failing integer ID into its full
    // package:type/entry name, so a missing toolbar yields a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
