/*
 * Binds the edit-collection dialog layout: a ConstraintLayout holding an input field, a shader
 * background view, a loading layout with a Lottie icon, a toolbar and a tip text. inflate builds
 * the tree and hands the root to bind. bind looks up six views in a fixed order and builds the
 * binding only if every lookup succeeds; otherwise it throws naming the first missing id.
 */
package com.oplus.aimemory.business.detail.databinding;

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
import com.oplus.aimemory.business.detail.R;
import com.oplus.aimemory.foundation.uikit.widget.SafeCOERuntimeShaderView;

public final class EditCollectionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SafeCOERuntimeShaderView inputBackground;

  @NonNull
  public final COUIEditText inputView;

  @NonNull
  public final LottieAnimationView loadingIcon;

  /**
   * A nested ConstraintLayout found by id among the descendants, so it is never the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final COUIToolbar toolbar;

  @NonNull
  public final COUITextView tvTip;

  private EditCollectionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull SafeCOERuntimeShaderView inputBackground, @NonNull COUIEditText inputView,
      @NonNull LottieAnimationView loadingIcon, @NonNull ConstraintLayout loadingLayout,
      @NonNull COUIToolbar toolbar, @NonNull COUITextView tvTip) {
    this.rootView = rootView;
    this.inputBackground = inputBackground;
    this.inputView = inputView;
    this.loadingIcon = loadingIcon;
    this.loadingLayout = loadingLayout;
    this.toolbar = toolbar;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCollectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCollectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the returned view is the layout root rather than parent;
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.layout_edit_collection_dialog, parent, false);
    // Callers that pass attachToParent true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCollectionDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The first failing lookup wins: if both input_background and tv_tip are absent, only
      // input_background is reported.
      id = com.oplus.aimemory.business.detail.R.id.input_background;
      // The variable's declared type fixes the generic result type. A view of another class under
      // this id therefore throws ClassCastException here rather than yielding null.
      SafeCOERuntimeShaderView inputBackground = ViewBindings.findChildViewById(rootView, id);
      if (inputBackground == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.input_view;
      COUIEditText inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.loading_icon;
      LottieAnimationView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.loading_layout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.toolbar;
      COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.tv_tip;
      COUITextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed. A missing child is therefore reported
      // before a root that is not a ConstraintLayout could fail the cast.
      return new EditCollectionDialogBinding((ConstraintLayout) rootView, inputBackground, inputView,
          loadingIcon, loadingLayout, toolbar, tvTip);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into a
    // package-qualified name of the form package:id/tv_tip for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
