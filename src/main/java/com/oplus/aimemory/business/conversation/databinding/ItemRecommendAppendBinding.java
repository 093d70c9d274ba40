/*
 * Binds a layout that is a single text view, exposing it both as the root and as itemQuery; there
 * are no child lookups, so bind only checks for null and casts.
 */
package com.oplus.aimemory.business.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import com.oplus.aimemory.business.conversation.R;

public final class ItemRecommendAppendBinding implements ViewBinding {
   @NonNull
   private final COUITextView rootView;
   /**
    * Always the same object as rootView.
    */
   @NonNull
   public final COUITextView itemQuery;

   private ItemRecommendAppendBinding(@NonNull COUITextView rootView, @NonNull COUITextView itemQuery) {
      this.rootView = rootView;
      this.itemQuery = itemQuery;
   }

   @NonNull
   public static ItemRecommendAppendBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static ItemRecommendAppendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.item_recommend_append, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ItemRecommendAppendBinding bind(@NonNull View rootView) {
      if (rootView == null) {
         // Without this check a null would pass both casts, since casting null never throws.
         throw new NullPointerException("rootView");
      } else {
         // A root that is not this text view class fails here with ClassCastException.
         COUITextView itemQuery = (COUITextView)rootView;
         return new ItemRecommendAppendBinding((COUITextView)rootView, itemQuery);
      }
   }

   @Override
   @NonNull
   public COUITextView getRoot() {
      return this.rootView;
   }
}
