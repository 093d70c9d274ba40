/*
 * Typed view holder for the empty-page layout. inflate creates the view tree, and bind looks up
 * its two required children by id and stores them with the root. Callers then reach the views
 * through public fields instead of repeated lookups. A layout missing either child fails in bind
 * with a NullPointerException that names the id.
 */
package com.oplus.aimemory.list.databinding;


import com.oplus.aimemory.list.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.progressbar.COUILottieLoadingView;
import com.garberex.appcompat.textview.COUITextView;
import com.garberex.appcompat.view.COUILinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
@SuppressWarnings({"unchecked", "deprecation"})
public final class EmptyPageBinding implements ViewBinding {
  @NonNull
  private final COUILinearLayout rootView;

  @NonNull
  public final COUITextView emptyText;

  @NonNull
  public final COUILottieLoadingView lottieLoadEmpty;

  // Only bind calls this, after both lookups succeed, so no field is null.
  private EmptyPageBinding(@NonNull final COUILinearLayout rootView,
      @NonNull final COUITextView emptyText,
      @NonNull final COUILottieLoadingView lottieLoadEmpty) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.lottieLoadEmpty = lottieLoadEmpty;
  }

  @Override
  @NonNull
  public COUILinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyPageBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyPageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Always inflated unattached, so bind receives the layout's own root. The parent only supplies
    // layout params. When attachToParent is true, parent must be non-null or addView throws.
    final View root = inflater.inflate(R.layout.foundation_item_empty_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyPageBinding bind(@NonNull final View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.empty_text;
      final COUITextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.lottie_load_empty;
      final COUILottieLoadingView lottieLoadEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoadEmpty == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not this linear layout type.
      return new EmptyPageBinding((COUILinearLayout) rootView, emptyText, lottieLoadEmpty);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
