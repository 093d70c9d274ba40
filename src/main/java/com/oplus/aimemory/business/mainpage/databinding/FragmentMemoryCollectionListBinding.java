/*
 * Binds the fragment_memory_collection_list layout, whose root is a percent-width linear layout,
 * to final typed fields for its list, empty-state and content views. inflate creates the view tree
 * and hands the root to bind, which requires six ids under it and fails with the name of the first
 * absent one; container is filled from the root itself.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.grid.COUIPercentWidthLinearLayout;
import com.garberex.appcompat.progressbar.COUILottieLoadingView;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;

public final class FragmentMemoryCollectionListBinding implements ViewBinding {
  @NonNull
  private final COUIPercentWidthLinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheetContent;

  @NonNull
  public final RecyclerView cardRecyclerView;

  /**
   * Same object as the root returned by getRoot; bind assigns it by casting, not by lookup.
   */
  @NonNull
  public final COUIPercentWidthLinearLayout container;

  @NonNull
  public final ConstraintLayout emptyGroup;

  @NonNull
  public final COUITextView emptyTextDesc;

  @NonNull
  public final COUITextView emptyTitle;

  @NonNull
  public final COUILottieLoadingView mainEmptyIcon;

  /**
   * Only bind calls this constructor, after every lookup returned a view, so no argument is null.
   */
  private FragmentMemoryCollectionListBinding(
      @NonNull COUIPercentWidthLinearLayout rootView,
      @NonNull ConstraintLayout bottomSheetContent, @NonNull RecyclerView cardRecyclerView,
      @NonNull COUIPercentWidthLinearLayout container,
      @NonNull ConstraintLayout emptyGroup, @NonNull COUITextView emptyTextDesc,
      @NonNull COUITextView emptyTitle, @NonNull COUILottieLoadingView mainEmptyIcon) {
    this.rootView = rootView;
    this.bottomSheetContent = bottomSheetContent;
    this.cardRecyclerView = cardRecyclerView;
    this.container = container;
    this.emptyGroup = emptyGroup;
    this.emptyTextDesc = emptyTextDesc;
    this.emptyTitle = emptyTitle;
    this.mainEmptyIcon = mainEmptyIcon;
  }

  @Override
  @NonNull
  public COUIPercentWidthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoryCollectionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemoryCollectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind needs the inflated view rather than parent, so attachment stays false here and is done
    // by addView when requested; a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_memory_collection_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoryCollectionListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_sheet_content;
      ConstraintLayout bottomSheetContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContent == null) {
        break missingId;
      }

      id = R.id.card_recycler_view;
      RecyclerView cardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cardRecyclerView == null) {
        break missingId;
      }

      // A root of another class makes this cast throw ClassCastException once the first two
      // lookups have succeeded.
      COUIPercentWidthLinearLayout container = (COUIPercentWidthLinearLayout) rootView;

      id = R.id.empty_group;
      ConstraintLayout emptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = R.id.empty_text_desc;
      COUITextView emptyTextDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextDesc == null) {
        break missingId;
      }

      id = R.id.empty_title;
      COUITextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.main_empty_icon;
      COUILottieLoadingView mainEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainEmptyIcon == null) {
        break missingId;
      }

      return new FragmentMemoryCollectionListBinding((COUIPercentWidthLinearLayout) rootView,
          bottomSheetContent, cardRecyclerView, container, emptyGroup, emptyTextDesc, emptyTitle,
          mainEmptyIcon);
    }
    // Reached only through a break; the numeric id becomes its resource name so the exception
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
