/*
 * Binds the preview image item layout: a ConstraintLayout holding a single ScalableImageView under
 * image_banner. inflate passes the inflated root to bind. bind looks that view up and throws a
 * NullPointerException with its resource name if it is missing; otherwise it wraps the root and
 * the image.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;
import com.oplus.aimemory.business.detail.widget.ScalableImageView;

public final class ItemPreviewImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScalableImageView imageBanner;

  private ItemPreviewImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScalableImageView imageBanner) {
    this.rootView = rootView;
    this.imageBanner = imageBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreviewImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreviewImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; attaching happens through
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_preview_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreviewImageItemBinding bind(@NonNull View rootView) {
    // With only one required view, the missing case throws directly instead of breaking out of a
    // labelled block.
    int id = R.id.image_banner;
    ScalableImageView imageBanner = ViewBindings.findChildViewById(rootView, id);
    if (imageBanner == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }

    // The root cast runs only after the image is found; a root of another type throws
    // ClassCastException here.
    return new ItemPreviewImageItemBinding((ConstraintLayout) rootView, imageBanner);
  }
}
