/*
 * Wraps the raw-image detail view tree in one object whose final fields point at its six required
 * child views, so callers reach them without repeated lookups. Both inflate overloads build the
 * tree and pass its root to bind. bind finds each child by ID and calls the private constructor
 * only when all of them are present. A binding therefore never holds a null field, and a missing
 * child throws instead.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.imageview.COUIRoundImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

/**
 * View binding for the fragment_detail_raw_img layout.
 */
public final class FragmentDetailRawImgBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was handed to bind, cast once in the constructor
   * call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottom;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView download;

  @NonNull
  public final RelativeLayout head;

  @NonNull
  public final View previewBg;

  @NonNull
  public final COUIRoundImageView singleImg;

  private FragmentDetailRawImgBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final FrameLayout bottom, @NonNull final ImageView close,
      @NonNull final TextView download, @NonNull final RelativeLayout head,
      @NonNull final View previewBg, @NonNull final COUIRoundImageView singleImg) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.close = close;
    this.download = download;
    this.head = head;
    this.previewBg = previewBg;
    this.singleImg = singleImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailRawImgBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the new root stays detached and the layout parameters
    // declared on its XML root are not applied, because no parent exists to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailRawImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent generate the root's layout parameters, while the explicit
    // addView below decides whether it is actually attached.
    View root = inflater.inflate(R.layout.fragment_detail_raw_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailRawImgBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on the first missing one, fails with its resource name.
    int id;
    // A null lookup leaves this labeled block by break, and id still holds the ID that failed, so
    // later checks never run; if bottom and close are found but download is not, id is
    // R.id.download and the message names that entry.
    missingId: {
      id = R.id.bottom;
      FrameLayout bottom = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.head;
      RelativeLayout head = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.preview_bg;
      View previewBg = ViewBindings.findChildViewById(rootView, id);
      if (previewBg == null) {
        break missingId;
      }

      id = R.id.single_img;
      COUIRoundImageView singleImg = (COUIRoundImageView) ViewBindings.findChildViewById(rootView, id);
      if (singleImg == null) {
        break missingId;
      }

      // The root is cast only after all six children pass, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view exception.
      return new FragmentDetailRawImgBinding((ConstraintLayout) rootView, bottom, close, download,
          head, previewBg, singleImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
