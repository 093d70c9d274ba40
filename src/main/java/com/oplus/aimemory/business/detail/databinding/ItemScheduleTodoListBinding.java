/*
 * Inflates or binds layout_item_schedule_todo_list, whose RelativeLayout root holds a group title
 * text view and a RecyclerView. bind looks up the title first and then the list, and returns a
 * binding only when both are present. This keeps both public fields non-null for callers that fill
 * the title and attach an adapter.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

public final class ItemScheduleTodoListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView groupTitle;

  @NonNull
  public final RecyclerView recyclerViewScheduleTodoList;

  private ItemScheduleTodoListBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView groupTitle,
      @NonNull RecyclerView recyclerViewScheduleTodoList) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
    this.recyclerViewScheduleTodoList = recyclerViewScheduleTodoList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleTodoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only for layout params. Attaching is a separate, optional
   * step, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ItemScheduleTodoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_schedule_todo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleTodoListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // If group_title is missing, the list is never looked up and the error names id/group_title.
    // If only the list is missing, id has moved on to R.id.recycler_view_schedule_todo_list.
    missingId: {
      id = R.id.group_title;
      AppCompatTextView groupTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view_schedule_todo_list;
      RecyclerView recyclerViewScheduleTodoList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewScheduleTodoList == null) {
        break missingId;
      }

      // This layout's root is a RelativeLayout rather than a ConstraintLayout, so the cast, and
      // getRoot's return type, differ from the other row bindings. A different root type throws
      // ClassCastException here.
      return new ItemScheduleTodoListBinding((RelativeLayout) rootView, groupTitle,
          recyclerViewScheduleTodoList);
    }
    // getResourceName gives the package:type/entry form of the failed id, which makes the thrown
    // message point to the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
