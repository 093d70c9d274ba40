/*
 * Binds the personal-info data item layout: a ConstraintLayout holding two text views found under
 * text_info and text_name. inflate passes the inflated root to bind. bind looks up both in that
 * order and returns the binding, or throws naming the first id not found.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

public final class ItemPersonalInfoDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final COUITextView textInfo;

  @NonNull
  public final COUITextView textName;

  private ItemPersonalInfoDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull COUITextView textInfo, @NonNull COUITextView textName) {
    this.rootView = rootView;
    this.textInfo = textInfo;
    this.textName = textName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalInfoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalInfoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root instead of parent. Attaching, if
    // requested, is done by addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_personal_info_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalInfoDataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // text_info is checked first, so if both views are absent the message names text_info.
      id = com.oplus.aimemory.business.detail.R.id.text_info;
      COUITextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.text_name;
      COUITextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed.
      return new ItemPersonalInfoDataBinding((ConstraintLayout) rootView, textInfo, textName);
    }
    // id here is whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
