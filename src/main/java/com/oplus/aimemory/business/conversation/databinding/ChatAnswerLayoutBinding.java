/*
 * Binds the answer item layout, a ConstraintLayout root with four required children: a progress
 * indicator, an animation view, a text view and a custom answer view. inflate builds the view and
 * passes it to bind. bind finds each child by ID in order and throws on the first one missing, so
 * a returned binding always has all four set.
 */
package com.oplus.aimemory.business.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.progressbar.COUICompProgressIndicator;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.conversation.R;
import com.oplus.aimemory.business.conversation.widget.ConversationAnswerView;
import com.oplus.anim.EffectiveAnimationView;

public final class ChatAnswerLayoutBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final COUICompProgressIndicator answerIcon;
   @NonNull
   public final EffectiveAnimationView answerLoading;
   @NonNull
   public final COUITextView answerReference;
   @NonNull
   public final ConversationAnswerView answerView;

   private ChatAnswerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull COUICompProgressIndicator answerIcon, @NonNull EffectiveAnimationView answerLoading, @NonNull COUITextView answerReference, @NonNull ConversationAnswerView answerView) {
      this.rootView = rootView;
      this.answerIcon = answerIcon;
      this.answerLoading = answerLoading;
      this.answerReference = answerReference;
      this.answerView = answerView;
   }

   @NonNull
   public static ChatAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static ChatAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Attaching is left to addView below so the inflater returns this layout's own root; with a
      // null parent and attachToParent true, addView throws NullPointerException.
      View root = inflater.inflate(R.layout.chat_answer_layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ChatAnswerLayoutBinding bind(@NonNull View rootView) {
      // Lookups run answer_icon, answer_loading, answer_reference, answer_view; id is updated
      // before each one, so the error message names the one that came back null.
      int id = R.id.answer_icon;
      COUICompProgressIndicator answerIcon = (COUICompProgressIndicator)ViewBindings.findChildViewById(rootView, id);
      if (answerIcon != null) {
         id = R.id.answer_loading;
         EffectiveAnimationView answerLoading = (EffectiveAnimationView)ViewBindings.findChildViewById(rootView, id);
         if (answerLoading != null) {
            id = R.id.answer_reference;
            COUITextView answerReference = (COUITextView)ViewBindings.findChildViewById(rootView, id);
            if (answerReference != null) {
               id = R.id.answer_view;
               ConversationAnswerView answerView = (ConversationAnswerView)ViewBindings.findChildViewById(rootView, id);
               if (answerView != null) {
                  // The root itself must be a ConstraintLayout, or this cast throws
                  // ClassCastException after all four children were found.
                  return new ChatAnswerLayoutBinding((ConstraintLayout)rootView, answerIcon, answerLoading, answerReference, answerView);
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      // Returns the ConstraintLayout that bind received, typed narrower than the View that
      // ViewBinding declares.
      return this.rootView;
   }
}
