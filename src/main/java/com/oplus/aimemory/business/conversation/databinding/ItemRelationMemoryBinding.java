/*
 * Binds the item_relation_memory row: a ConstraintLayout root holding a divider, a right arrow
 * icon and three text views for position, source and title. bind looks up each child by id in a
 * fixed order, and either returns a binding holding all five or throws, naming the first id it
 * could not find. The inflate overloads inflate the layout and hand its root to bind.
 */
package com.oplus.aimemory.business.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.conversation.R;

public final class ItemRelationMemoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final AppCompatImageView ivRightArrow;

  @NonNull
  public final COUITextView tvItemPosition;

  @NonNull
  public final COUITextView tvMemorySource;

  @NonNull
  public final COUITextView tvMemoryTitle;

  private ItemRelationMemoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerLine, @NonNull AppCompatImageView ivRightArrow,
      @NonNull COUITextView tvItemPosition, @NonNull COUITextView tvMemorySource,
      @NonNull COUITextView tvMemoryTitle) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.ivRightArrow = ivRightArrow;
    this.tvItemPosition = tvItemPosition;
    this.tvMemorySource = tvMemorySource;
    this.tvMemoryTitle = tvMemoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelationMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelationMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach forced to false gives the root parent's layout params
    // without adding it; addView below attaches it only on request, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_relation_memory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelationMemoryBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after any break it still names the view that was
    // missing.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw below;
    // only a run in which all five lookups succeed leaves by return.
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      // The cast assumes the layout declares this id as an AppCompatImageView; a different widget
      // type throws ClassCastException here rather than giving null.
      AppCompatImageView ivRightArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.tv_item_position;
      COUITextView tvItemPosition = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemPosition == null) {
        break missingId;
      }

      id = R.id.tv_memory_source;
      COUITextView tvMemorySource = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMemorySource == null) {
        break missingId;
      }

      id = R.id.tv_memory_title;
      COUITextView tvMemoryTitle = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMemoryTitle == null) {
        break missingId;
      }

      return new ItemRelationMemoryBinding((ConstraintLayout) rootView, dividerLine, ivRightArrow,
          tvItemPosition, tvMemorySource, tvMemoryTitle);
    }
    // Example: if divider_line is found but iv_right_arrow is not, id still equals
    // R.id.iv_right_arrow, and getResourceName turns it into the full package:type/name string
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
