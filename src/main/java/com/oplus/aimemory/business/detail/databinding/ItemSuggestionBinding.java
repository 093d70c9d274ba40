/*
 * Inflates or binds layout_item_suggestion, a ConstraintLayout row with a group title, a title, a
 * summary text and a switch. The inflate overloads produce the tree, and bind validates it. bind
 * checks the four children in a fixed order and builds the binding only when all are found. The
 * first missing child ends binding with a NullPointerException carrying its resource name.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.couiswitch.COUISwitch;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

public final class ItemSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView groupTitle;

  /**
   * Found through the camel-case id R.id.remindSwitch, unlike the underscore ids of the other
   * children, so renaming that id in the layout must be matched in bind.
   */
  @NonNull
  public final COUISwitch remindSwitch;

  @NonNull
  public final AppCompatTextView suggestionSummary;

  @NonNull
  public final AppCompatTextView suggestionTitle;

  private ItemSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView groupTitle, @NonNull COUISwitch remindSwitch,
      @NonNull AppCompatTextView suggestionSummary, @NonNull AppCompatTextView suggestionTitle) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
    this.remindSwitch = remindSwitch;
    this.suggestionSummary = suggestionSummary;
    this.suggestionTitle = suggestionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives the parent for layout params but never attaches. The root is added to
   * the parent only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ItemSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Lookups run in field order: group_title, remindSwitch, suggestion_summary, suggestion_title.
    // If the first two are found and suggestion_summary is not, id holds R.id.suggestion_summary
    // on exit and the last view is not searched.
    missingId: {
      id = R.id.group_title;
      AppCompatTextView groupTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.remindSwitch;
      COUISwitch remindSwitch = (COUISwitch) ViewBindings.findChildViewById(rootView, id);
      if (remindSwitch == null) {
        break missingId;
      }

      id = R.id.suggestion_summary;
      AppCompatTextView suggestionSummary = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (suggestionSummary == null) {
        break missingId;
      }

      id = R.id.suggestion_title;
      AppCompatTextView suggestionTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (suggestionTitle == null) {
        break missingId;
      }

      // Three arguments are text views of the same type. Their order must follow the constructor's
      // groupTitle, suggestionSummary, suggestionTitle order, or the fields would be swapped
      // silently.
      return new ItemSuggestionBinding((ConstraintLayout) rootView, groupTitle, remindSwitch,
          suggestionSummary, suggestionTitle);
    }
    // Only reached by a break. The message names the first missing view, for example one ending in
    // id/suggestion_summary in the trace above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
