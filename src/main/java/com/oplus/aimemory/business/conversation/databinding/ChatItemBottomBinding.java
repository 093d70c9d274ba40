/*
 * Wraps the bottom item layout; no child views are looked up by ID, so the binding carries only
 * its ConstraintLayout root.
 */
package com.oplus.aimemory.business.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.conversation.R;

public final class ChatItemBottomBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   private ChatItemBottomBinding(@NonNull ConstraintLayout rootView) {
      this.rootView = rootView;
   }

   @NonNull
   public static ChatItemBottomBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static ChatItemBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent, when given, supplies layout params; attaching goes through addView, which
      // throws NullPointerException if attachToParent is true and parent is null.
      View root = inflater.inflate(R.layout.chat_item_bottom, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ChatItemBottomBinding bind(@NonNull View rootView) {
      // The explicit check stops a null argument from passing the cast below, which succeeds on
      // null and would leave the @NonNull root null.
      if (rootView == null) {
         throw new NullPointerException("rootView");
      } else {
         return new ChatItemBottomBinding((ConstraintLayout)rootView);
      }
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
