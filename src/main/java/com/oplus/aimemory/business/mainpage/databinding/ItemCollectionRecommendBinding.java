/*
 * Binds the item_collection_recommend layout, whose LinearLayout root holds a
 * CollectionCoverGroupView, two ConstraintLayouts and four COUITextViews. The inflate overloads
 * build the view tree and pass its root to bind, which resolves the seven children by id in
 * declaration order. When a child is absent, bind throws a NullPointerException that names it, so
 * no instance exists with an unbound view. The resulting holder is immutable, and getRoot returns
 * the LinearLayout root.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;
import com.oplus.aimemory.business.mainpage.widget.CollectionCoverGroupView;

public final class ItemCollectionRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CollectionCoverGroupView collectionCover;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final COUITextView textDesc;

  @NonNull
  public final COUITextView textDot;

  @NonNull
  public final ConstraintLayout textLayout;

  @NonNull
  public final COUITextView textNum;

  @NonNull
  public final COUITextView textTitle;

  /**
   * Private, so that bind is the only way to create an instance, and it runs only after every
   * lookup has produced a non-null view.
   */
  private ItemCollectionRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull CollectionCoverGroupView collectionCover,
      @NonNull ConstraintLayout constraintLayout, @NonNull COUITextView textDesc,
      @NonNull COUITextView textDot, @NonNull ConstraintLayout textLayout,
      @NonNull COUITextView textNum, @NonNull COUITextView textTitle) {
    this.rootView = rootView;
    this.collectionCover = collectionCover;
    this.constraintLayout = constraintLayout;
    this.textDesc = textDesc;
    this.textDot = textDot;
    this.textLayout = textLayout;
    this.textNum = textNum;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent with no attaching, so the root has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself. The parent only supplies layout params,
    // so the View returned here is always the LinearLayout root that bind expects.
    View root = inflater.inflate(R.layout.item_collection_recommend, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionRecommendBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so when a break happens it names the view that was not
    // found. For example, if text_num is absent, the first five views are found, the break leaves
    // id as R.id.text_num, and text_title is not looked up.
    missingId: {
      id = R.id.collection_cover;
      CollectionCoverGroupView collectionCover = ViewBindings.findChildViewById(rootView, id);
      if (collectionCover == null) {
        break missingId;
      }

      // constraintLayout and textLayout are both searched for as children, so neither of them can
      // be the root.
      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.text_desc;
      COUITextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.text_dot;
      COUITextView textDot = ViewBindings.findChildViewById(rootView, id);
      if (textDot == null) {
        break missingId;
      }

      id = R.id.text_layout;
      ConstraintLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.text_num;
      COUITextView textNum = ViewBindings.findChildViewById(rootView, id);
      if (textNum == null) {
        break missingId;
      }

      id = R.id.text_title;
      COUITextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all seven views have been found, so a missing child
      // is reported before a wrong root type. A root of the wrong type throws ClassCastException
      // here.
      return new ItemCollectionRecommendBinding((LinearLayout) rootView, collectionCover,
          constraintLayout, textDesc, textDot, textLayout, textNum, textTitle);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
