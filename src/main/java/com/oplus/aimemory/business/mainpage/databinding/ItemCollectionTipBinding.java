/*
 * Binds the item_collection_tip layout, whose ConstraintLayout root is itself the
 * placeholderLayout field, and whose children are an AppCompatImageView, a LinearLayout and three
 * COUITextViews. The inflate overloads create the tree and hand its root to bind. bind looks up
 * the five children by id and throws a NullPointerException naming the first one it cannot find.
 * getRoot and placeholderLayout return the same view object.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;

public final class ItemCollectionTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icPlaceholder;

  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final ConstraintLayout placeholderLayout;

  @NonNull
  public final COUITextView tvPlaceholderBtn;

  @NonNull
  public final COUITextView tvPlaceholderDesc;

  @NonNull
  public final COUITextView tvPlaceholderTitle;

  /**
   * Only bind reaches this, with the root given twice, as rootView and as placeholderLayout.
   */
  private ItemCollectionTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icPlaceholder, @NonNull LinearLayout layout_2,
      @NonNull ConstraintLayout placeholderLayout, @NonNull COUITextView tvPlaceholderBtn,
      @NonNull COUITextView tvPlaceholderDesc, @NonNull COUITextView tvPlaceholderTitle) {
    this.rootView = rootView;
    this.icPlaceholder = icPlaceholder;
    this.layout_2 = layout_2;
    this.placeholderLayout = placeholderLayout;
    this.tvPlaceholderBtn = tvPlaceholderBtn;
    this.tvPlaceholderDesc = tvPlaceholderDesc;
    this.tvPlaceholderTitle = tvPlaceholderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. The manual add below keeps the returned
    // View as the layout root rather than the parent.
    View root = inflater.inflate(R.layout.item_collection_tip, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionTipBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A break here leaves id at the lookup that failed. For example, a missing tv_placeholder_desc
    // leaves id as R.id.tv_placeholder_desc and skips the title lookup.
    missingId: {
      id = R.id.ic_placeholder;
      AppCompatImageView icPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (icPlaceholder == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout_2 = ViewBindings.findChildViewById(rootView, id);
      if (layout_2 == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException as soon as icon and layout are found. This happens even if a later
      // placeholder text view is also missing.
      ConstraintLayout placeholderLayout = (ConstraintLayout) rootView;

      id = R.id.tv_placeholder_btn;
      COUITextView tvPlaceholderBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholderBtn == null) {
        break missingId;
      }

      id = R.id.tv_placeholder_desc;
      COUITextView tvPlaceholderDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholderDesc == null) {
        break missingId;
      }

      id = R.id.tv_placeholder_title;
      COUITextView tvPlaceholderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholderTitle == null) {
        break missingId;
      }

      return new ItemCollectionTipBinding((ConstraintLayout) rootView, icPlaceholder, layout_2,
          placeholderLayout, tvPlaceholderBtn, tvPlaceholderDesc, tvPlaceholderTitle);
    }
    // Converts the id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
