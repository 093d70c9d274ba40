/*
 * Binds the layout_conversation_answer layout, a LinearLayout holding an animated answer text, a
 * thinking fold view, a recommendation list, copy, refresh, up and down icons with their Lottie
 * animation containers, and two tip text views. bind casts the root and looks up fifteen children
 * by id in a fixed order, building the binding only when every one is found and otherwise throwing
 * with the name of the first missing id. Both inflate overloads route the inflated root through
 * bind, so each path applies the same checks.
 */
package com.oplus.aimemory.business.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.conversation.R;
import com.oplus.aimemory.business.conversation.widget.ConversationThinkFoldView;
import com.oplus.aimemory.foundation.uikit.AnimateTextView;

public final class LayoutConversationAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnimateTextView answerTextView;

  @NonNull
  public final ConstraintLayout completeBottomContainer;

  /**
   * Refers to the same object as the root view, not to a separate child; bind fills it by casting
   * the root.
   */
  @NonNull
  public final LinearLayout customLinearLayout;

  @NonNull
  public final LottieAnimationView downAnimationView;

  @NonNull
  public final FrameLayout downContainer;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final ConstraintLayout llComplete;

  @NonNull
  public final COUIRecyclerView rvRecommendList;

  @NonNull
  public final ConversationThinkFoldView thinkFoldView;

  @NonNull
  public final COUITextView tvAiTips;

  @NonNull
  public final COUITextView tvErrorTips;

  @NonNull
  public final LottieAnimationView upAnimationView;

  @NonNull
  public final FrameLayout upContainer;

  private LayoutConversationAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull AnimateTextView answerTextView,
      @NonNull ConstraintLayout completeBottomContainer,
      @NonNull LinearLayout customLinearLayout,
      @NonNull LottieAnimationView downAnimationView, @NonNull FrameLayout downContainer,
      @NonNull ImageView ivCopy, @NonNull ImageView ivDown, @NonNull ImageView ivRefresh,
      @NonNull ImageView ivUp, @NonNull ConstraintLayout llComplete,
      @NonNull COUIRecyclerView rvRecommendList, @NonNull ConversationThinkFoldView thinkFoldView,
      @NonNull COUITextView tvAiTips, @NonNull COUITextView tvErrorTips,
      @NonNull LottieAnimationView upAnimationView, @NonNull FrameLayout upContainer) {
    this.rootView = rootView;
    this.answerTextView = answerTextView;
    this.completeBottomContainer = completeBottomContainer;
    this.customLinearLayout = customLinearLayout;
    this.downAnimationView = downAnimationView;
    this.downContainer = downContainer;
    this.ivCopy = ivCopy;
    this.ivDown = ivDown;
    this.ivRefresh = ivRefresh;
    this.ivUp = ivUp;
    this.llComplete = llComplete;
    this.rvRecommendList = rvRecommendList;
    this.thinkFoldView = thinkFoldView;
    this.tvAiTips = tvAiTips;
    this.tvErrorTips = tvErrorTips;
    this.upAnimationView = upAnimationView;
    this.upContainer = upContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConversationAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConversationAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach forced to false gives the root parent's layout params
    // without adding it; addView below attaches it only on request, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_conversation_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConversationAnswerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after any break the throw below reports that
    // id.
    int id;
    // Each failed lookup breaks out of this block to the throw; reaching the return needs all
    // fifteen children present.
    missingId: {
      id = R.id.answerTextView;
      // findChildViewById returns null when no view carries the id, and the check below turns that
      // into a break; a view with the id but of another class makes the cast throw
      // ClassCastException instead.
      AnimateTextView answerTextView = (AnimateTextView) ViewBindings.findChildViewById(rootView, id);
      if (answerTextView == null) {
        break missingId;
      }

      id = R.id.complete_bottom_container;
      ConstraintLayout completeBottomContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (completeBottomContainer == null) {
        break missingId;
      }

      // No lookup here: the root must itself be a LinearLayout, or this cast throws
      // ClassCastException; id still holds R.id.complete_bottom_container, which has already been
      // found.
      LinearLayout customLinearLayout = (LinearLayout) rootView;

      id = R.id.down_animation_view;
      LottieAnimationView downAnimationView =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (downAnimationView == null) {
        break missingId;
      }

      id = R.id.down_container;
      FrameLayout downContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (downContainer == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      ImageView ivCopy = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView ivDown = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.ll_complete;
      ConstraintLayout llComplete = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llComplete == null) {
        break missingId;
      }

      // The list is only resolved by id; bind sets no adapter or layout manager on it.
      id = R.id.rv_recommend_list;
      COUIRecyclerView rvRecommendList = (COUIRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendList == null) {
        break missingId;
      }

      // The layout must declare a ConversationThinkFoldView, or a subclass, under this id for the
      // cast to succeed.
      id = R.id.thinkFoldView;
      ConversationThinkFoldView thinkFoldView =
          (ConversationThinkFoldView) ViewBindings.findChildViewById(rootView, id);
      if (thinkFoldView == null) {
        break missingId;
      }

      id = R.id.tv_ai_tips;
      COUITextView tvAiTips = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAiTips == null) {
        break missingId;
      }

      id = R.id.tv_error_tips;
      COUITextView tvErrorTips = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTips == null) {
        break missingId;
      }

      id = R.id.up_animation_view;
      LottieAnimationView upAnimationView =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (upAnimationView == null) {
        break missingId;
      }

      id = R.id.up_container;
      FrameLayout upContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (upContainer == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters. Several neighbours share a type
      // (four ImageViews, two LottieAnimationViews, two FrameLayouts, two COUITextViews), so a
      // swap would still compile and bind the wrong view.
      return new LayoutConversationAnswerBinding((LinearLayout) rootView, answerTextView,
          completeBottomContainer, customLinearLayout, downAnimationView, downContainer, ivCopy,
          ivDown, ivRefresh, ivUp, llComplete, rvRecommendList, thinkFoldView, tvAiTips,
          tvErrorTips, upAnimationView, upContainer);
    }
    // Example: if the first thirteen lookups succeed but up_animation_view is absent, id equals
    // R.id.up_animation_view and the message names that resource in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
