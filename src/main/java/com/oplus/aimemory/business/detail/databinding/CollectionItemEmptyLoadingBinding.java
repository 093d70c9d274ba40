/*
 * Inflates or binds collection_item_empty_loading, whose root is a card view that holds a
 * ConstraintLayout container and a Lottie animation view. The inflate overloads create the tree
 * and hand it to bind. bind looks up both children in order and builds the binding only when both
 * exist, so neither public field is ever null.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.cardview.COUICardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

public final class CollectionItemEmptyLoadingBinding implements ViewBinding {
  @NonNull
  private final COUICardView rootView;

  @NonNull
  public final ConstraintLayout analyzingContainer;

  @NonNull
  public final LottieAnimationView analyzingView;

  private CollectionItemEmptyLoadingBinding(@NonNull COUICardView rootView,
      @NonNull ConstraintLayout analyzingContainer, @NonNull LottieAnimationView analyzingView) {
    this.rootView = rootView;
    this.analyzingContainer = analyzingContainer;
    this.analyzingView = analyzingView;
  }

  @Override
  @NonNull
  public COUICardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionItemEmptyLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params to the inflated card. Attaching happens afterwards and only
   * on request, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static CollectionItemEmptyLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.collection_item_empty_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionItemEmptyLoadingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // id is reassigned before each lookup. If analyzing_container is found but analyzing_view is
    // not, id holds R.id.analyzing_view when the block exits, and the error names that second
    // view.
    missingId: {
      id = R.id.analyzing_container;
      ConstraintLayout analyzingContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (analyzingContainer == null) {
        break missingId;
      }

      id = R.id.analyzing_view;
      LottieAnimationView analyzingView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (analyzingView == null) {
        break missingId;
      }

      // The root is cast to the card view type; a layout with another root type throws
      // ClassCastException here, after both lookups have passed.
      return new CollectionItemEmptyLoadingBinding((COUICardView) rootView, analyzingContainer,
          analyzingView);
    }
    // getResourceName yields a package:type/entry string, so the message reads as a resource name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
