/*
 * Binds the layout_analyzing_content layout, whose LinearLayout root holds two
 * LottieAnimationViews and a COUITextView. The inflate overloads build the tree and call bind,
 * which finds the three children by id in order and throws a NullPointerException naming the first
 * one missing. The resulting holder is immutable, and getRoot returns the LinearLayout root.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;

public final class LayoutAnalyzingContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView analyzingView;

  @NonNull
  public final LottieAnimationView iconAnalyzing;

  @NonNull
  public final COUITextView tvTitle;

  /**
   * Private, so instances come only from bind after all three views have been found non-null.
   */
  private LayoutAnalyzingContentBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView analyzingView, @NonNull LottieAnimationView iconAnalyzing,
      @NonNull COUITextView tvTitle) {
    this.rootView = rootView;
    this.analyzingView = analyzingView;
    this.iconAnalyzing = iconAnalyzing;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnalyzingContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnalyzingContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. The manual add below makes sure bind always
    // receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.layout_analyzing_content, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnalyzingContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id always holds the id of the lookup in progress. For example, if icon_analyzing is missing,
    // analyzing_view is found, the break leaves id as R.id.icon_analyzing, and tv_title is never
    // searched.
    missingId: {
      id = R.id.analyzing_view;
      LottieAnimationView analyzingView = ViewBindings.findChildViewById(rootView, id);
      if (analyzingView == null) {
        break missingId;
      }

      id = R.id.icon_analyzing;
      LottieAnimationView iconAnalyzing = ViewBindings.findChildViewById(rootView, id);
      if (iconAnalyzing == null) {
        break missingId;
      }

      id = R.id.tv_title;
      COUITextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups, and a root of another type throws
      // ClassCastException here.
      return new LayoutAnalyzingContentBinding((LinearLayout) rootView, analyzingView, iconAnalyzing,
          tvTitle);
    }
    // Turns the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
