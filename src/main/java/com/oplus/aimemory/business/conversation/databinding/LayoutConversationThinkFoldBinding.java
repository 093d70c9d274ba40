/*
 * Binds the layout_conversation_think_fold layout, whose root COUICardView holds a reference bar
 * card, content and fold containers, a rotating status indicator, a status text and an animated
 * thinking text. bind casts the root, then looks up six children by id in a fixed order. It either
 * returns a binding holding all of them or throws, naming the first missing id. Both inflate
 * overloads end in bind.
 */
package com.oplus.aimemory.business.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.rotateview.COUIRotateView;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.conversation.R;
import com.oplus.aimemory.foundation.uikit.AnimateTextView;

public final class LayoutConversationThinkFoldBinding implements ViewBinding {
  @NonNull
  private final COUICardView rootView;

  /**
   * Same object as the root view; bind fills it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final COUICardView cvDeepThinkContainer;

  @NonNull
  public final COUICardView cvReferenceBar;

  @NonNull
  public final ConstraintLayout deepThinkContentContainer;

  @NonNull
  public final ConstraintLayout deepThinkFoldContainer;

  @NonNull
  public final COUIRotateView rotateDeepThinkStatus;

  @NonNull
  public final COUITextView tvDeepThinkStatus;

  @NonNull
  public final AnimateTextView tvThinkContent;

  private LayoutConversationThinkFoldBinding(@NonNull COUICardView rootView,
      @NonNull COUICardView cvDeepThinkContainer, @NonNull COUICardView cvReferenceBar,
      @NonNull ConstraintLayout deepThinkContentContainer,
      @NonNull ConstraintLayout deepThinkFoldContainer,
      @NonNull COUIRotateView rotateDeepThinkStatus, @NonNull COUITextView tvDeepThinkStatus,
      @NonNull AnimateTextView tvThinkContent) {
    this.rootView = rootView;
    this.cvDeepThinkContainer = cvDeepThinkContainer;
    this.cvReferenceBar = cvReferenceBar;
    this.deepThinkContentContainer = deepThinkContentContainer;
    this.deepThinkFoldContainer = deepThinkFoldContainer;
    this.rotateDeepThinkStatus = rotateDeepThinkStatus;
    this.tvDeepThinkStatus = tvDeepThinkStatus;
    this.tvThinkContent = tvThinkContent;
  }

  @Override
  @NonNull
  public COUICardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConversationThinkFoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConversationThinkFoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens separately below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_conversation_think_fold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConversationThinkFoldBinding bind(@NonNull View rootView) {
    // Every break in the block below comes after id has been set, so the throw always has a real
    // id to report.
    int id;
    missingId: {
      // The root itself must be a COUICardView; this cast throws ClassCastException for any other
      // view before any id lookup runs.
      COUICardView cvDeepThinkContainer = (COUICardView) rootView;

      id = R.id.cv_reference_bar;
      COUICardView cvReferenceBar = (COUICardView) ViewBindings.findChildViewById(rootView, id);
      if (cvReferenceBar == null) {
        break missingId;
      }

      id = R.id.deep_think_content_container;
      // Lookups run in this order, so when several children are missing only the earliest is
      // reported; with both container ids absent, the error names deep_think_content_container.
      ConstraintLayout deepThinkContentContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (deepThinkContentContainer == null) {
        break missingId;
      }

      id = R.id.deep_think_fold_container;
      ConstraintLayout deepThinkFoldContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (deepThinkFoldContainer == null) {
        break missingId;
      }

      id = R.id.rotate_deep_think_status;
      COUIRotateView rotateDeepThinkStatus =
          (COUIRotateView) ViewBindings.findChildViewById(rootView, id);
      if (rotateDeepThinkStatus == null) {
        break missingId;
      }

      id = R.id.tv_deep_think_status;
      COUITextView tvDeepThinkStatus = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeepThinkStatus == null) {
        break missingId;
      }

      id = R.id.tv_think_content;
      AnimateTextView tvThinkContent = (AnimateTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvThinkContent == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as cvDeepThinkContainer, so getRoot()
      // and that field return the same card.
      return new LayoutConversationThinkFoldBinding((COUICardView) rootView, cvDeepThinkContainer,
          cvReferenceBar, deepThinkContentContainer, deepThinkFoldContainer, rotateDeepThinkStatus,
          tvDeepThinkStatus, tvThinkContent);
    }
    // getResourceName resolves id through the root's resources to its full name; an id unknown to
    // those resources would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
