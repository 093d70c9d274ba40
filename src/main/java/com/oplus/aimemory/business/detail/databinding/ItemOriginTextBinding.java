/*
 * Binds the origin-text item layout: a ConstraintLayout with a group title, a label list and a
 * text view of the ExpandedTextView class. inflate passes the inflated root to bind. bind finds
 * the three children in order and builds the binding, or throws a NullPointerException naming the
 * first missing id.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;
import com.oplus.aimemory.business.detail.widget.ExpandedTextView;

public final class ItemOriginTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final COUITextView groupTitle;

  @NonNull
  public final RecyclerView recyclerViewLabels;

  /**
   * Declared as ExpandedTextView, so the view under text_content must be that class; any other
   * type throws ClassCastException during bind.
   */
  @NonNull
  public final ExpandedTextView textContent;

  private ItemOriginTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull COUITextView groupTitle, @NonNull RecyclerView recyclerViewLabels,
      @NonNull ExpandedTextView textContent) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
    this.recyclerViewLabels = recyclerViewLabels;
    this.textContent = textContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOriginTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOriginTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root that bind casts; parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.layout_item_origin_text, parent, false);
    // A non-null parent is required when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOriginTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters for the message: if group_title and text_content are both missing, only
      // group_title is reported.
      id = com.oplus.aimemory.business.detail.R.id.group_title;
      COUITextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.recycler_view_labels;
      RecyclerView recyclerViewLabels = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLabels == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.text_content;
      ExpandedTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      // The root is cast only here, after all three children were found, so a missing child is
      // reported even when the root is not a ConstraintLayout.
      return new ItemOriginTextBinding((ConstraintLayout) rootView, groupTitle, recyclerViewLabels,
          textContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
