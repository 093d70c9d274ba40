/*
 * Binds the question item layout, whose ConstraintLayout root is exposed both through getRoot and
 * as askTextContainer, because bind fills both from the same cast. bind checks for the text view,
 * the check box and the guideline in that order and throws naming the first missing ID, so a
 * returned binding has every field set.
 */
package com.oplus.aimemory.business.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.conversation.R;

public final class ChatAskLayoutBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final COUITextView askText;
   @NonNull
   public final ConstraintLayout askTextContainer;
   @NonNull
   public final COUICheckBox checkSelection;
   @NonNull
   public final Guideline guideline;

   private ChatAskLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull COUITextView askText, @NonNull ConstraintLayout askTextContainer, @NonNull COUICheckBox checkSelection, @NonNull Guideline guideline) {
      this.rootView = rootView;
      this.askText = askText;
      this.askTextContainer = askTextContainer;
      this.checkSelection = checkSelection;
      this.guideline = guideline;
   }

   @NonNull
   public static ChatAskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static ChatAskLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.chat_ask_layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ChatAskLayoutBinding bind(@NonNull View rootView) {
      int id = R.id.askText;
      COUITextView askText = (COUITextView)ViewBindings.findChildViewById(rootView, id);
      if (askText != null) {
         // The root is cast here, before the remaining lookups, so a root of the wrong class fails
         // with ClassCastException even if check_selection or guideline is also missing.
         ConstraintLayout askTextContainer = (ConstraintLayout)rootView;
         id = R.id.check_selection;
         COUICheckBox checkSelection = (COUICheckBox)ViewBindings.findChildViewById(rootView, id);
         if (checkSelection != null) {
            id = R.id.guideline;
            Guideline guideline = (Guideline)ViewBindings.findChildViewById(rootView, id);
            if (guideline != null) {
               return new ChatAskLayoutBinding(askTextContainer, askText, askTextContainer, checkSelection, guideline);
            }
         }
      }

      // Only reached when a lookup returned null; for example, id holds R.id.check_selection if
      // askText was found but the check box was not.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
