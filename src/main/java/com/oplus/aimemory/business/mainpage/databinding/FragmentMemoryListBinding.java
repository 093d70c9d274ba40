/*
 * Binds the fragment_memory_list layout to final typed fields covering two recycler views, an
 * empty-state group and an expand/fold control. inflate builds the tree and passes the root to
 * bind, which treats the root itself as bottomSheetContent and requires seven ids beneath it,
 * throwing with the first absent one's name. Both getRoot and bottomSheetContent therefore return
 * the same view.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.grid.COUIPercentWidthRelativeLayout;
import com.garberex.appcompat.progressbar.COUILottieLoadingView;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;

public final class FragmentMemoryListBinding implements ViewBinding {
  @NonNull
  private final COUIPercentWidthRelativeLayout rootView;

  /**
   * Holds the root view itself, not a child found by id.
   */
  @NonNull
  public final COUIPercentWidthRelativeLayout bottomSheetContent;

  @NonNull
  public final RecyclerView cardRecyclerView;

  @NonNull
  public final LinearLayout emptyGroup;

  @NonNull
  public final COUITextView emptyText;

  @NonNull
  public final ImageView expandFold;

  @NonNull
  public final FrameLayout expandFoldContainer;

  @NonNull
  public final RecyclerView labelRecyclerView;

  @NonNull
  public final COUILottieLoadingView mainEmptyIcon;

  /**
   * Stores views that have already been checked; its only caller is bind, once all seven lookups
   * have succeeded.
   */
  private FragmentMemoryListBinding(@NonNull COUIPercentWidthRelativeLayout rootView,
      @NonNull COUIPercentWidthRelativeLayout bottomSheetContent,
      @NonNull RecyclerView cardRecyclerView, @NonNull LinearLayout emptyGroup,
      @NonNull COUITextView emptyText, @NonNull ImageView expandFold,
      @NonNull FrameLayout expandFoldContainer, @NonNull RecyclerView labelRecyclerView,
      @NonNull COUILottieLoadingView mainEmptyIcon) {
    this.rootView = rootView;
    this.bottomSheetContent = bottomSheetContent;
    this.cardRecyclerView = cardRecyclerView;
    this.emptyGroup = emptyGroup;
    this.emptyText = emptyText;
    this.expandFold = expandFold;
    this.expandFoldContainer = expandFoldContainer;
    this.labelRecyclerView = labelRecyclerView;
    this.mainEmptyIcon = mainEmptyIcon;
  }

  @Override
  @NonNull
  public COUIPercentWidthRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the returned view is the layout's root, then attaches it by
    // hand if asked; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_memory_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a percent-width relative layout
      // throws ClassCastException without reporting a missing id.
      COUIPercentWidthRelativeLayout bottomSheetContent = (COUIPercentWidthRelativeLayout) rootView;

      id = R.id.card_recycler_view;
      RecyclerView cardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cardRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_group;
      LinearLayout emptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = R.id.empty_text;
      COUITextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.expand_fold;
      ImageView expandFold = ViewBindings.findChildViewById(rootView, id);
      if (expandFold == null) {
        break missingId;
      }

      id = R.id.expand_fold_container;
      FrameLayout expandFoldContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandFoldContainer == null) {
        break missingId;
      }

      id = R.id.label_recycler_view;
      RecyclerView labelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (labelRecyclerView == null) {
        break missingId;
      }

      id = R.id.main_empty_icon;
      COUILottieLoadingView mainEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainEmptyIcon == null) {
        break missingId;
      }

      // The same root is cast again for the private rootView field.
      return new FragmentMemoryListBinding((COUIPercentWidthRelativeLayout) rootView,
          bottomSheetContent, cardRecyclerView, emptyGroup, emptyText, expandFold, expandFoldContainer,
          labelRecyclerView, mainEmptyIcon);
    }
    // Turns the saved numeric id into a package:type/entry name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
