/*
 * Typed view holder for a text-only search result item. inflate builds the view tree from
 * search_model_item_text, and bind resolves five required children by id and stores them with the
 * root. Callers then read the checkbox, title, content, time and tag group through public fields
 * rather than searching the tree again. If a child is missing, bind throws a NullPointerException
 * naming the first id that failed.
 */
package com.oplus.aimemory.list.databinding;


import com.oplus.aimemory.list.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.base.widget.SingleLineChipGroup;
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchModelItemTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final COUICheckBox checkSelection;

  @NonNull
  public final COUITextView contentText;

  @NonNull
  public final COUITextView contentTime;

  @NonNull
  public final SingleLineChipGroup tagGroup;

  @NonNull
  public final COUITextView tvTitle;

  // Only bind calls this, after every lookup has succeeded, so no field is ever null.
  private SearchModelItemTextBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout card, @NonNull final COUICheckBox checkSelection,
      @NonNull final COUITextView contentText, @NonNull final COUITextView contentTime,
      @NonNull final SingleLineChipGroup tagGroup, @NonNull final COUITextView tvTitle) {
    this.rootView = rootView;
    this.card = card;
    this.checkSelection = checkSelection;
    this.contentText = contentText;
    this.contentTime = contentTime;
    this.tagGroup = tagGroup;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchModelItemTextBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchModelItemTextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated unattached, so bind gets this layout's own root. With attachToParent true, the root
    // is then added to parent, which must not be null.
    final View root = inflater.inflate(R.layout.search_model_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchModelItemTextBinding bind(@NonNull final View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // card is the root view itself rather than a child found by R.id.card, so card and rootView
      // are the same object.
      final ConstraintLayout card = (ConstraintLayout) rootView;
      // Lookups run in this order, and the exception names the first id that returns null. For
      // example, a layout missing both content_text and tag_group reports content_text.
      id = R.id.check_selection;
      final COUICheckBox checkSelection = ViewBindings.findChildViewById(rootView, id);
      if (checkSelection == null) {
        break missingId;
      }

      id = R.id.content_text;
      final COUITextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.content_time;
      final COUITextView contentTime = ViewBindings.findChildViewById(rootView, id);
      if (contentTime == null) {
        break missingId;
      }

      id = R.id.tag_group;
      final SingleLineChipGroup tagGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagGroup == null) {
        break missingId;
      }

      id = R.id.tv_title;
      final COUITextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast here as well as for card. The earlier cast for card already throws
      // ClassCastException, before any child lookup, if the root is another type.
      return new SearchModelItemTextBinding((ConstraintLayout) rootView, card, checkSelection,
          contentText, contentTime, tagGroup, tvTitle);
    }
    // Turns the failed id into its resource name for the error message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
