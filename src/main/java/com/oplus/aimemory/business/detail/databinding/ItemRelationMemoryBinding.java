/*
 * Inflates or binds layout_item_relation_memory, a ConstraintLayout row with a shapeable preview
 * image, an inner ConstraintLayout and three text views. The inflate overloads build the tree and
 * pass it to bind. bind finds the five children in a fixed order and builds the binding only when
 * all of them exist. A missing child ends binding with a NullPointerException that carries its
 * resource name.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

public final class ItemRelationMemoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imagePreview;

  /**
   * A second ConstraintLayout found by its layout_main id, held apart from the root field.
   */
  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final AppCompatTextView textSummary;

  @NonNull
  public final AppCompatTextView textTime;

  @NonNull
  public final AppCompatTextView textTitle;

  private ItemRelationMemoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imagePreview, @NonNull ConstraintLayout layoutMain,
      @NonNull AppCompatTextView textSummary, @NonNull AppCompatTextView textTime,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.imagePreview = imagePreview;
    this.layoutMain = layoutMain;
    this.textSummary = textSummary;
    this.textTime = textTime;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelationMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation. The explicit addView afterwards
   * runs only when asked, so a null parent with attachToParent true throws.
   */
  @NonNull
  public static ItemRelationMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_relation_memory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelationMemoryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // The five checks run in field order and stop at the first null. If image_preview, layout_main
    // and text_summary are found but text_time is not, id is R.id.text_time when the block exits,
    // and text_title is never looked up.
    missingId: {
      id = R.id.image_preview;
      ShapeableImageView imagePreview = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.layout_main;
      ConstraintLayout layoutMain = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.text_summary;
      AppCompatTextView textSummary = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textSummary == null) {
        break missingId;
      }

      id = R.id.text_time;
      AppCompatTextView textTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // The same id name text_title is used in other layouts of this module, so R.id.text_title
      // resolves to one shared integer. Here it only finds the view below this root.
      id = R.id.text_title;
      AppCompatTextView textTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The constructor parameters share types, such as three text views. Passing them in the
      // wrong order would compile but put the wrong view in each field.
      return new ItemRelationMemoryBinding((ConstraintLayout) rootView, imagePreview, layoutMain,
          textSummary, textTime, textTitle);
    }
    // The message carries the resource name of the first missing view, for example one ending in
    // id/text_time in the trace above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
