/*
 * Binds the layout_collect_header layout: a ConstraintLayout root with a description and a title
 * COUITextView. Inflating routes the new root through bind, which finds both text views by id,
 * description first, and throws a NullPointerException naming whichever one is missing first.
 * getRoot returns the ConstraintLayout root.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;

public final class LayoutCollectHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final COUITextView textDesc;

  @NonNull
  public final COUITextView textTitle;

  /**
   * Reached only from bind, once both text views have been found.
   */
  private LayoutCollectHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull COUITextView textDesc, @NonNull COUITextView textTitle) {
    this.rootView = rootView;
    this.textDesc = textDesc;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollectHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCollectHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The add is done by hand below, so the returned
    // View stays the ConstraintLayout root.
    View root = inflater.inflate(R.layout.layout_collect_header, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCollectHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because text_desc is checked first, a layout missing both views reports R.id.text_desc, and
    // text_title is never searched.
    missingId: {
      id = R.id.text_desc;
      COUITextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.text_title;
      COUITextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. This happens only after
      // both children have been found.
      return new LayoutCollectHeaderBinding((ConstraintLayout) rootView, textDesc, textTitle);
    }
    // Looks up the resource name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
