/*
 * Wraps the layout_history_footer layout, a ConstraintLayout root with one required text view, in
 * a typed holder. Either inflate overload inflates the layout and passes the root to bind, which
 * looks up tv_content and either builds the holder or throws a NullPointerException naming the
 * missing ID.
 */
package com.oplus.aimemory.business.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.search.R;

public final class LayoutHistoryFooterBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final COUITextView tvContent;

  public static LayoutHistoryFooterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutHistoryFooterBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params without attaching;
    // attachment follows only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_history_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutHistoryFooterBinding(ConstraintLayout rootView, COUITextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  public static LayoutHistoryFooterBinding bind(View rootView) {

    int id;
    missingId: {
      id = R.id.tv_content;
      COUITextView tvContent = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root cast requires the layout's root to be a ConstraintLayout.
      return new LayoutHistoryFooterBinding((ConstraintLayout) rootView, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
