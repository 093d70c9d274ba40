/*
 * Typed view holder for a search result item with one image. inflate builds
 * search_model_single_image, and bind resolves seven required children by id and stores them with
 * the root. Callers use the public fields to fill the title, text, time, tags, checkbox, image and
 * shadow view without repeated lookups. The first child that cannot be found makes bind throw a
 * NullPointerException naming its id.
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
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.base.widget.SingleLineChipGroup;
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchModelSingleImageBinding implements ViewBinding {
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

  // Image view resolved from R.id.image_container.
  @NonNull
  public final ShapeableImageView imageContainer;

  // Kept as a plain View, so bind accepts any view type that carries R.id.image_shadow.
  @NonNull
  public final View imageShadow;

  @NonNull
  public final SingleLineChipGroup tagGroup;

  @NonNull
  public final COUITextView tvTitle;

  // Private, and called only from bind, which passes it only non-null views.
  private SearchModelSingleImageBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout card, @NonNull final COUICheckBox checkSelection,
      @NonNull final COUITextView contentText, @NonNull final COUITextView contentTime,
      @NonNull final ShapeableImageView imageContainer, @NonNull final View imageShadow,
      @NonNull final SingleLineChipGroup tagGroup, @NonNull final COUITextView tvTitle) {
    this.rootView = rootView;
    this.card = card;
    this.checkSelection = checkSelection;
    this.contentText = contentText;
    this.contentTime = contentTime;
    this.imageContainer = imageContainer;
    this.imageShadow = imageShadow;
    this.tagGroup = tagGroup;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchModelSingleImageBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the view is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchModelSingleImageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated unattached, so bind receives this layout's own root. When attachToParent is true,
    // parent must be non-null because the root is then added to it.
    final View root = inflater.inflate(R.layout.search_model_single_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchModelSingleImageBinding bind(@NonNull final View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // card is the cast root rather than a child looked up by R.id.card, so card and rootView are
      // one object. The cast throws ClassCastException before any lookup if the root is another
      // type.
      final ConstraintLayout card = (ConstraintLayout) rootView;
      // The order of lookups decides which id the exception names. With both image_container and
      // tag_group absent, image_container is reported.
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

      id = R.id.image_container;
      final ShapeableImageView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_shadow;
      final View imageShadow = ViewBindings.findChildViewById(rootView, id);
      if (imageShadow == null) {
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

      return new SearchModelSingleImageBinding((ConstraintLayout) rootView, card, checkSelection,
          contentText, contentTime, imageContainer, imageShadow, tagGroup, tvTitle);
    }
    // id holds the id whose lookup returned null, and it is turned into a resource name for the
    // message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
