/*
 * Wraps the item_recommend_init layout, whose root is itself a COUIButton, so one view serves as
 * both the binding root and the itemQuery button. Both inflate overloads inflate the layout and
 * then pass its root to bind.
 */
package com.oplus.aimemory.business.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.button.COUIButton;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.conversation.R;

public final class ItemRecommendInitBinding implements ViewBinding {
  @NonNull
  private final COUIButton rootView;

  @NonNull
  public final COUIButton itemQuery;

  private ItemRecommendInitBinding(@NonNull COUIButton rootView, @NonNull COUIButton itemQuery) {
    this.rootView = rootView;
    this.itemQuery = itemQuery;
  }

  @Override
  @NonNull
  public COUIButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent supply the root's layout params without attaching it,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_recommend_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendInitBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed, but this cast throws ClassCastException for any root that is not
    // a COUIButton.
    COUIButton itemQuery = (COUIButton) rootView;

    return new ItemRecommendInitBinding((COUIButton) rootView, itemQuery);
  }
}
