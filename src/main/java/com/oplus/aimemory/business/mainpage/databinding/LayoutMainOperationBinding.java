/*
 * Binds the layout_main_operation layout, whose ConstraintLayout root doubles as the
 * layoutMainOperation field and holds a FrameLayout, a COUICardView, a COUITintImageView and an
 * AppCompatImageView. The inflate overloads build the tree and pass its root to bind. bind finds
 * the four children by id in order and throws a NullPointerException naming the first one missing.
 * getRoot and layoutMainOperation return the same root object.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.tintimageview.COUITintImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;

public final class LayoutMainOperationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout closeOperationContainer;

  @NonNull
  public final COUICardView cvOperationContainer;

  @NonNull
  public final COUITintImageView ivCloseOperation;

  @NonNull
  public final AppCompatImageView ivOperation;

  @NonNull
  public final ConstraintLayout layoutMainOperation;

  /**
   * Only bind calls this, supplying the root twice, as rootView and as layoutMainOperation.
   */
  private LayoutMainOperationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout closeOperationContainer, @NonNull COUICardView cvOperationContainer,
      @NonNull COUITintImageView ivCloseOperation, @NonNull AppCompatImageView ivOperation,
      @NonNull ConstraintLayout layoutMainOperation) {
    this.rootView = rootView;
    this.closeOperationContainer = closeOperationContainer;
    this.cvOperationContainer = cvOperationContainer;
    this.ivCloseOperation = ivCloseOperation;
    this.ivOperation = ivOperation;
    this.layoutMainOperation = layoutMainOperation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainOperationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and lacks container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. Attaching is handled below, so the value bound is
    // the layout root and not the parent.
    View root = inflater.inflate(R.layout.layout_main_operation, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainOperationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each break leaves id at the failing lookup. For example, if iv_close_operation is missing,
    // the two containers are found, id is R.id.iv_close_operation, and iv_operation is skipped.
    missingId: {
      id = R.id.close_operation_container;
      FrameLayout closeOperationContainer = ViewBindings.findChildViewById(rootView, id);
      if (closeOperationContainer == null) {
        break missingId;
      }

      id = R.id.cv_operation_container;
      COUICardView cvOperationContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvOperationContainer == null) {
        break missingId;
      }

      id = R.id.iv_close_operation;
      COUITintImageView ivCloseOperation = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseOperation == null) {
        break missingId;
      }

      id = R.id.iv_operation;
      AppCompatImageView ivOperation = ViewBindings.findChildViewById(rootView, id);
      if (ivOperation == null) {
        break missingId;
      }

      // The root is cast here only after all four lookups succeed, so a missing child is reported
      // before a wrong root type. A root that is not a ConstraintLayout throws ClassCastException
      // here.
      ConstraintLayout layoutMainOperation = (ConstraintLayout) rootView;

      return new LayoutMainOperationBinding((ConstraintLayout) rootView, closeOperationContainer,
          cvOperationContainer, ivCloseOperation, ivOperation, layoutMainOperation);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
