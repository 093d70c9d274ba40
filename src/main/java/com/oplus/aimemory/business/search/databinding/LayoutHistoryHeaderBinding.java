/*
 * Binds the layout_history_header layout, three SearchHistoryView fields and three FrameLayout
 * fields under a ConstraintLayout root, to typed final fields. inflate creates the tree and passes
 * it to bind, which finds all six views by ID in declaration order and builds the holder only if
 * none is missing. On the first missing ID, bind stops and throws a NullPointerException carrying
 * that ID's resource name, so later IDs are not checked and only one problem is reported per
 * attempt.
 */
package com.oplus.aimemory.business.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.search.R;
import com.oplus.aimemory.business.search.widget.SearchHistoryView;

public final class LayoutHistoryHeaderBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final SearchHistoryView history;

  public final FrameLayout historyContainer;

  public final SearchHistoryView historyLabels;

  public final FrameLayout historyLabelsContainer;

  public final SearchHistoryView historySource;

  public final FrameLayout historySourceContainer;

  public static LayoutHistoryHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutHistoryHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
    // Inflating with attachToRoot false while passing parent lets parent generate layout params;
    // the manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_history_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutHistoryHeaderBinding(ConstraintLayout rootView, SearchHistoryView history,
                                   FrameLayout historyContainer, SearchHistoryView historyLabels,
                                   FrameLayout historyLabelsContainer,
                                   SearchHistoryView historySource,
                                   FrameLayout historySourceContainer) {
    this.rootView = rootView;
    this.history = history;
    this.historyContainer = historyContainer;
    this.historyLabels = historyLabels;
    this.historyLabelsContainer = historyLabelsContainer;
    this.historySource = historySource;
    this.historySourceContainer = historySourceContainer;
  }

  public static LayoutHistoryHeaderBinding bind(View rootView) {

    int id;
    // id is reassigned before each lookup so that, when a lookup returns null and breaks out, the
    // code after this block reports the right view; a view of a different class under one of these
    // IDs throws ClassCastException at its cast instead.
    missingId: {
      id = R.id.history;
      SearchHistoryView history = (SearchHistoryView) ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.history_container;
      FrameLayout historyContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = R.id.history_labels;
      SearchHistoryView historyLabels =
          (SearchHistoryView) ViewBindings.findChildViewById(rootView, id);
      if (historyLabels == null) {
        break missingId;
      }

      id = R.id.history_labels_container;
      FrameLayout historyLabelsContainer =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (historyLabelsContainer == null) {
        break missingId;
      }

      id = R.id.history_source;
      SearchHistoryView historySource =
          (SearchHistoryView) ViewBindings.findChildViewById(rootView, id);
      if (historySource == null) {
        break missingId;
      }

      id = R.id.history_source_container;
      FrameLayout historySourceContainer =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (historySourceContainer == null) {
        break missingId;
      }

      // Reached only when all six views were found; rootView must itself be a ConstraintLayout or
      // the cast throws.
      return new LayoutHistoryHeaderBinding((ConstraintLayout) rootView, history, historyContainer,
          historyLabels, historyLabelsContainer, historySource, historySourceContainer);
    }
    // getResourceName resolves id against rootView's resources to give a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
