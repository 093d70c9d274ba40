/*
 * Binds the layout_panel_create_memory_collection layout, whose ConstraintLayout root holds a
 * SafeCOERuntimeShaderView, a COUIEditText, a LottieAnimationView, a COUIToolbar and a
 * COUITextView. The inflate overloads create the tree and hand its root to bind. bind finds the
 * five children by id in a fixed order and throws a NullPointerException naming the first one
 * absent. The holder keeps all references in final fields, and getRoot returns the root.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.edittext.COUIEditText;
import com.garberex.appcompat.textview.COUITextView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;
import com.oplus.aimemory.foundation.uikit.widget.SafeCOERuntimeShaderView;

public final class LayoutPanelCreateMemoryCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SafeCOERuntimeShaderView inputBackground;

  @NonNull
  public final COUIEditText inputView;

  @NonNull
  public final LottieAnimationView loadingIcon;

  @NonNull
  public final COUIToolbar toolbar;

  @NonNull
  public final COUITextView tvTip;

  /**
   * Private, so instances exist only after bind has found all five views non-null.
   */
  private LayoutPanelCreateMemoryCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SafeCOERuntimeShaderView inputBackground, @NonNull COUIEditText inputView,
      @NonNull LottieAnimationView loadingIcon, @NonNull COUIToolbar toolbar,
      @NonNull COUITextView tvTip) {
    this.rootView = rootView;
    this.inputBackground = inputBackground;
    this.inputView = inputView;
    this.loadingIcon = loadingIcon;
    this.toolbar = toolbar;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPanelCreateMemoryCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPanelCreateMemoryCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only shapes the layout params, and the manual add below
    // keeps the returned View as the layout root.
    View root = inflater.inflate(R.layout.layout_panel_create_memory_collection, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPanelCreateMemoryCollectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id tracks the current lookup, so a break reports that view. For example, if toolbar is
    // missing, the first three views are found, id is R.id.toolbar, and tv_tip is not searched.
    missingId: {
      id = R.id.input_background;
      SafeCOERuntimeShaderView inputBackground = ViewBindings.findChildViewById(rootView, id);
      if (inputBackground == null) {
        break missingId;
      }

      id = R.id.input_view;
      COUIEditText inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.loading_icon;
      LottieAnimationView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      COUITextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after every lookup has succeeded, and it throws
      // ClassCastException for a root of another type.
      return new LayoutPanelCreateMemoryCollectionBinding((ConstraintLayout) rootView,
          inputBackground, inputView, loadingIcon, toolbar, tvTip);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
