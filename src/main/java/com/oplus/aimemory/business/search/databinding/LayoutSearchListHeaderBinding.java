/*
 * Binds the layout_search_list_header layout, a ConstraintLayout root holding an AIAskContainer, a
 * nested ConstraintLayout and a text view, to final fields. inflate builds the tree and defers to
 * bind, which finds the three children by ID in a fixed order and throws a NullPointerException
 * naming the first one that is absent.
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
import com.oplus.support.dmp.aiask.AIAskContainer;

public final class LayoutSearchListHeaderBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AIAskContainer acAsk;

  /**
   * A second ConstraintLayout separate from rootView, found by its own ID among the root's
   * descendants.
   */
  public final ConstraintLayout rlAcAsk;

  public final COUITextView subtitle;

  public static LayoutSearchListHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSearchListHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params; attachment is done
    // by hand below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_search_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutSearchListHeaderBinding(ConstraintLayout rootView, AIAskContainer acAsk,
                                      ConstraintLayout rlAcAsk, COUITextView subtitle) {
    this.rootView = rootView;
    this.acAsk = acAsk;
    this.rlAcAsk = rlAcAsk;
    this.subtitle = subtitle;
  }

  public static LayoutSearchListHeaderBinding bind(View rootView) {

    int id;
    missingId: {
      id = R.id.ac_ask;
      AIAskContainer acAsk = (AIAskContainer) ViewBindings.findChildViewById(rootView, id);
      if (acAsk == null) {
        break missingId;
      }

      id = R.id.rl_ac_ask;
      ConstraintLayout rlAcAsk = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlAcAsk == null) {
        break missingId;
      }

      id = R.id.subtitle;
      COUITextView subtitle = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // All three lookups succeeded at this point; the cast requires the root to be a
      // ConstraintLayout.
      return new LayoutSearchListHeaderBinding((ConstraintLayout) rootView, acAsk, rlAcAsk,
          subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
