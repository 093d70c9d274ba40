/*
 * Binds the fragment_search layout, a CoordinatorLayout root holding an app bar, a toolbar, two
 * recycler views, a divider and an empty-state group, to typed final fields. inflate builds the
 * tree and hands it to bind, which looks up nine children by ID in a fixed order and builds the
 * instance only when every lookup succeeds. The first missing ID ends the search and is reported
 * by resource name in a NullPointerException, so a layout edit that drops or renames any of these
 * views fails as soon as the binding is created.
 */
package com.oplus.aimemory.business.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.grid.COUIPercentWidthConstraintLayout;
import com.garberex.appcompat.progressbar.COUILottieLoadingView;
import com.garberex.appcompat.textview.COUITextView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.COUIDividerAppBarLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.search.R;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts whatever view it is given to
   * CoordinatorLayout, so bind must receive the layout's root.
   */
  private final CoordinatorLayout rootView;

  public final COUIDividerAppBarLayout appbarLayout;

  public final COUIPercentWidthConstraintLayout container;

  public final View dividerLine;

  public final COUILottieLoadingView emptyContainer;

  public final COUITextView emptyContent;

  public final Flow flowEmptyContainer;

  public final COUIRecyclerView historyRecyclerview;

  public final COUIRecyclerView resultRecyclerview;

  public final COUIToolbar toolbar;

  public static FragmentSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
    // Inflating with attachToRoot false while passing parent lets parent generate layout params,
    // and the returned root is always the inflated view.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // Attachment happens only on request; a null parent with attachToParent true throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  private FragmentSearchBinding(CoordinatorLayout rootView,
                              COUIDividerAppBarLayout appbarLayout,
                              COUIPercentWidthConstraintLayout container, View dividerLine,
                              COUILottieLoadingView emptyContainer, COUITextView emptyContent,
                              Flow flowEmptyContainer, COUIRecyclerView historyRecyclerview,
                              COUIRecyclerView resultRecyclerview, COUIToolbar toolbar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.container = container;
    this.dividerLine = dividerLine;
    this.emptyContainer = emptyContainer;
    this.emptyContent = emptyContent;
    this.flowEmptyContainer = flowEmptyContainer;
    this.historyRecyclerview = historyRecyclerview;
    this.resultRecyclerview = resultRecyclerview;
    this.toolbar = toolbar;
  }

  public static FragmentSearchBinding bind(View rootView) {

    int id;
    // Each lookup first stores its ID in id, and any null result breaks out of this block, so the
    // code after the block runs only on failure and knows which view was absent.
    missingId: {
      // findChildViewById searches the root's descendants; each cast throws ClassCastException if
      // the view under that ID has a different class.
      id = R.id.appbar_layout;
      COUIDividerAppBarLayout appbarLayout =
          (COUIDividerAppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.container;
      COUIPercentWidthConstraintLayout container =
          (COUIPercentWidthConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider_line;
      // Kept as a plain View with no cast, so any view class under divider_line satisfies this
      // lookup.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.empty_container;
      COUILottieLoadingView emptyContainer =
          (COUILottieLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.empty_content;
      COUITextView emptyContent = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyContent == null) {
        break missingId;
      }

      id = R.id.flow_empty_container;
      Flow flowEmptyContainer = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (flowEmptyContainer == null) {
        break missingId;
      }

      id = R.id.history_recyclerview;
      COUIRecyclerView historyRecyclerview =
          (COUIRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerview == null) {
        break missingId;
      }

      id = R.id.result_recyclerview;
      COUIRecyclerView resultRecyclerview =
          (COUIRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (resultRecyclerview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      COUIToolbar toolbar = (COUIToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null; the root cast fails with
      // ClassCastException if the layout root is not a CoordinatorLayout.
      return new FragmentSearchBinding((CoordinatorLayout) rootView, appbarLayout, container,
          dividerLine, emptyContainer, emptyContent, flowEmptyContainer, historyRecyclerview,
          resultRecyclerview, toolbar);
    }
    // Only the first missing view is named even if later ones are missing too; getResourceName
    // turns id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
