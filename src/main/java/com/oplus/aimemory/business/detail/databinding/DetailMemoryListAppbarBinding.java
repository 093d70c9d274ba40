/*
 * Binds the app bar layout of the memory list to typed fields. inflate builds the view tree and
 * passes its root to bind. bind takes the root itself as the app bar, finds the divider and
 * toolbar among its descendants, and returns a binding holding all three, or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.COUIDividerAppBarLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

public final class DetailMemoryListAppbarBinding implements ViewBinding {
  @NonNull
  private final COUIDividerAppBarLayout rootView;

  /**
   * Same object as rootView, because the layout's root is the app bar itself.
   */
  @NonNull
  public final COUIDividerAppBarLayout appbarLayout;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final COUIToolbar toolbar;

  private DetailMemoryListAppbarBinding(@NonNull COUIDividerAppBarLayout rootView,
      @NonNull COUIDividerAppBarLayout appbarLayout, @NonNull View dividerLine,
      @NonNull COUIToolbar toolbar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.dividerLine = dividerLine;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public COUIDividerAppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailMemoryListAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailMemoryListAppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which bind casts,
    // while parent still supplies layout params. Attaching is done by the explicit addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_detail_memory_list_appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailMemoryListAppbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is taken by cast, not by lookup, because the child search below never matches the
      // root view itself. A root of another type throws ClassCastException here.
      COUIDividerAppBarLayout appbarLayout = (COUIDividerAppBarLayout) rootView;

      id = com.oplus.aimemory.business.detail.R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.toolbar;
      COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DetailMemoryListAppbarBinding((COUIDividerAppBarLayout) rootView, appbarLayout,
          dividerLine, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
