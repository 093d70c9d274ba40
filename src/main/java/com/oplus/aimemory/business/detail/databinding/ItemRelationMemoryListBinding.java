/*
 * Inflates or binds layout_item_relation_memory_list, a card whose children are a RecyclerView and
 * a title text view. bind checks the list first and then the title, and it builds the binding only
 * when both exist. This leaves callers with non-null references they can set an adapter and text
 * on directly.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

public final class ItemRelationMemoryListBinding implements ViewBinding {
  @NonNull
  private final COUICardView rootView;

  @NonNull
  public final RecyclerView recyclerViewRelationMemories;

  @NonNull
  public final COUITextView textTitle;

  private ItemRelationMemoryListBinding(@NonNull COUICardView rootView,
      @NonNull RecyclerView recyclerViewRelationMemories, @NonNull COUITextView textTitle) {
    this.rootView = rootView;
    this.recyclerViewRelationMemories = recyclerViewRelationMemories;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public COUICardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelationMemoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses the parent for layout params but never attaches through the inflater.
   * attachToParent true adds the card by hand and needs a non-null parent.
   */
  @NonNull
  public static ItemRelationMemoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_relation_memory_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelationMemoryListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // If the RecyclerView is missing, the title is never looked up and id stays
    // R.id.recycler_view_relation_memories. If only the title is missing, id is R.id.text_title.
    missingId: {
      id = R.id.recycler_view_relation_memories;
      RecyclerView recyclerViewRelationMemories = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRelationMemories == null) {
        break missingId;
      }

      id = R.id.text_title;
      COUITextView textTitle = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be the card view type; any other root throws ClassCastException here, after
      // both children were found.
      return new ItemRelationMemoryListBinding((COUICardView) rootView,
          recyclerViewRelationMemories, textTitle);
    }
    // The integer id is turned into its package:type/entry name so the exception identifies which
    // view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
