/*
 * Binds the layout_panel_relation_memory layout, a LinearLayout root holding a COUIToolbar and a
 * RecyclerView for the relation memory list. The inflate overloads inflate the layout and pass its
 * root to bind, which finds both children by id and throws with the missing id's name if either is
 * absent.
 */
package com.oplus.aimemory.business.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.toolbar.COUIToolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.conversation.R;

public final class LayoutPanelRelationMemoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRelationMemory;

  @NonNull
  public final COUIToolbar toolbar;

  private LayoutPanelRelationMemoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvRelationMemory, @NonNull COUIToolbar toolbar) {
    this.rootView = rootView;
    this.rvRelationMemory = rvRelationMemory;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPanelRelationMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPanelRelationMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the root's layout params only; addView below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_panel_relation_memory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPanelRelationMemoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rv_relation_memory is checked before toolbar, so if both are missing the exception names
      // rv_relation_memory.
      id = R.id.rv_relation_memory;
      RecyclerView rvRelationMemory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvRelationMemory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      COUIToolbar toolbar = (COUIToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a missing child is reported even when the root
      // is also not a LinearLayout.
      return new LayoutPanelRelationMemoryBinding((LinearLayout) rootView, rvRelationMemory,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
