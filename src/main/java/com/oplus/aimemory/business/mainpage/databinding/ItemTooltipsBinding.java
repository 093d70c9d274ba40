/*
 * Binds the item_tooltips layout, whose root is itself a MemoryTopTips, so bind performs no child
 * lookups. Both rootView and topTipsText end up pointing at that one root view.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.mainpage.R;
import com.oplus.aimemory.business.mainpage.widget.MemoryTopTips;

public final class ItemTooltipsBinding implements ViewBinding {
  @NonNull
  private final MemoryTopTips rootView;

  @NonNull
  public final MemoryTopTips topTipsText;

  private ItemTooltipsBinding(@NonNull MemoryTopTips rootView, @NonNull MemoryTopTips topTipsText) {
    this.rootView = rootView;
    this.topTipsText = topTipsText;
  }

  @Override
  @NonNull
  public MemoryTopTips getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTooltipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTooltipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done below, so the root returned here
    // is always the MemoryTopTips.
    View root = inflater.inflate(R.layout.item_tooltips, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTooltipsBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below, because casting null succeeds.
    // This makes a null root fail at once with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    MemoryTopTips topTipsText = (MemoryTopTips) rootView;

    return new ItemTooltipsBinding((MemoryTopTips) rootView, topTipsText);
  }
}
