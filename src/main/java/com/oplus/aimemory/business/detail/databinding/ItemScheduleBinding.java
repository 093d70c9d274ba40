/*
 * Inflates or binds layout_item_schedule, a ConstraintLayout row holding three text views and a
 * plain view named hd_line. The inflate overloads pass the new tree to bind. bind checks the four
 * children in order and builds the binding only if none is missing. A missing child throws a
 * NullPointerException naming the first absent id.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

public final class ItemScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView content;

  /**
   * Declared as a plain View, so the lookup accepts any widget type with the hd_line id and needs
   * no cast.
   */
  @NonNull
  public final View hdLine;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView tvAdd;

  private ItemScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView content,
      @NonNull View hdLine, @NonNull AppCompatTextView time, @NonNull AppCompatTextView tvAdd) {
    this.rootView = rootView;
    this.content = content;
    this.hdLine = hdLine;
    this.time = time;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent shapes the root's layout params during inflation. A second step attaches the root
   * only when attachToParent is true, so a parent must then be supplied.
   */
  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Each lookup first stores its id. For example, if content and hd_line are found but time is
    // missing, id is R.id.time on exit and tv_add is not searched.
    missingId: {
      id = R.id.content;
      AppCompatTextView content = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.hd_line;
      View hdLine = ViewBindings.findChildViewById(rootView, id);
      if (hdLine == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_add;
      AppCompatTextView tvAdd = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      // Three of the arguments are text views of the same type, so their order must match the
      // constructor's content, time, tvAdd order or the fields would be crossed without a compile
      // error.
      return new ItemScheduleBinding((ConstraintLayout) rootView, content, hdLine, time, tvAdd);
    }
    // Reached only by a break; id then names the first view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
