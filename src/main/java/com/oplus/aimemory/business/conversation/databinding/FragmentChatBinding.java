/*
 * Binds the chat fragment layout: a custom ConstraintLayout root and twenty-three views found
 * beneath it by ID. Both inflate overloads lead to bind, which checks each required ID in one
 * fixed sequence. It then either builds the binding with all fields set or throws on the first
 * absent ID. The root is stored under two fields, rootView and root, which refer to the same view
 * in every instance.
 */
package com.oplus.aimemory.business.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.bottomnavigation.COUINavigationView;
import com.garberex.appcompat.grid.COUIPercentWidthConstraintLayout;
import com.garberex.appcompat.grid.COUIPercentWidthLinearLayout;
import com.garberex.appcompat.grid.COUIPercentWidthRelativeLayout;
import com.garberex.appcompat.textview.COUITextView;
import com.garberex.appcompat.tintimageview.COUITintImageView;
import com.garberex.appcompat.view.COUILinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.conversation.R;
import com.oplus.aimemory.business.conversation.widget.AdjustHeightEditText;
import com.oplus.aimemory.business.conversation.widget.BottomFadeCOUIRecyclerView;
import com.oplus.aimemory.business.conversation.widget.ChatSlideDownView;
import com.oplus.aimemory.business.conversation.widget.NoPaddingConstraintLayout;
import com.oplus.anim.EffectiveAnimationView;
import com.oplus.vfxsdk.rsview.COERuntimeShaderView;

/**
 * Gives typed access to the layout's required views; the fields are final and set once, so a view
 * later removed from or replaced in the hierarchy is not reflected here.
 */
public final class FragmentChatBinding implements ViewBinding {
   @NonNull
   private final NoPaddingConstraintLayout rootView;
   @NonNull
   public final EffectiveAnimationView analyzingMindLogoView;
   @NonNull
   public final COERuntimeShaderView animSearchBackground;
   @NonNull
   public final FrameLayout bgSwitchText;
   @NonNull
   public final COUINavigationView bottomBar;
   @NonNull
   public final COUILinearLayout bottomLayout;
   @NonNull
   public final COUITextView btnRefresh;
   @NonNull
   public final BottomFadeCOUIRecyclerView chatList;
   @NonNull
   public final ChatSlideDownView ivChatQuickView;
   /**
    * keyboardMask, maskLayer and searchLayoutBackground are typed as plain View, so bind only
    * checks that some view carries their IDs, not its class.
    */
   @NonNull
   public final View keyboardMask;
   @NonNull
   public final COUIPercentWidthRelativeLayout layoutWelcome;
   @NonNull
   public final View maskLayer;
   @NonNull
   public final COUIPercentWidthConstraintLayout quickViewContainer;
   @NonNull
   public final COUIPercentWidthLinearLayout recommendQueryContainer;
   /**
    * Not looked up by ID: bind fills it from the same cast as rootView, so root and rootView
    * always hold the same object.
    */
   @NonNull
   public final NoPaddingConstraintLayout root;
   @NonNull
   public final COUIRecyclerView rvQueryList;
   @NonNull
   public final COUITintImageView search;
   @NonNull
   public final FrameLayout searchBar;
   @NonNull
   public final COUIPercentWidthConstraintLayout searchLayout;
   @NonNull
   public final View searchLayoutBackground;
   @NonNull
   public final AdjustHeightEditText searchText;
   @NonNull
   public final COUITextView subtitle;
   @NonNull
   public final COUITextView title;
   @NonNull
   public final COUITextView tvQueryTips;
   @NonNull
   public final COUITextView tvSwitchText;

   /**
    * Receives the root twice, first for rootView and fifteenth for root; argument order must match
    * the fields exactly, because many parameters share a type, such as the five text views and
    * three plain views, and a swap would still compile.
    */
   private FragmentChatBinding(@NonNull NoPaddingConstraintLayout rootView, @NonNull EffectiveAnimationView analyzingMindLogoView, @NonNull COERuntimeShaderView animSearchBackground, @NonNull FrameLayout bgSwitchText, @NonNull COUINavigationView bottomBar, @NonNull COUILinearLayout bottomLayout, @NonNull COUITextView btnRefresh, @NonNull BottomFadeCOUIRecyclerView chatList, @NonNull ChatSlideDownView ivChatQuickView, @NonNull View keyboardMask, @NonNull COUIPercentWidthRelativeLayout layoutWelcome, @NonNull View maskLayer, @NonNull COUIPercentWidthConstraintLayout quickViewContainer, @NonNull COUIPercentWidthLinearLayout recommendQueryContainer, @NonNull NoPaddingConstraintLayout root, @NonNull COUIRecyclerView rvQueryList, @NonNull COUITintImageView search, @NonNull FrameLayout searchBar, @NonNull COUIPercentWidthConstraintLayout searchLayout, @NonNull View searchLayoutBackground, @NonNull AdjustHeightEditText searchText, @NonNull COUITextView subtitle, @NonNull COUITextView title, @NonNull COUITextView tvQueryTips, @NonNull COUITextView tvSwitchText) {
      this.rootView = rootView;
      this.analyzingMindLogoView = analyzingMindLogoView;
      this.animSearchBackground = animSearchBackground;
      this.bgSwitchText = bgSwitchText;
      this.bottomBar = bottomBar;
      this.bottomLayout = bottomLayout;
      this.btnRefresh = btnRefresh;
      this.chatList = chatList;
      this.ivChatQuickView = ivChatQuickView;
      this.keyboardMask = keyboardMask;
      this.layoutWelcome = layoutWelcome;
      this.maskLayer = maskLayer;
      this.quickViewContainer = quickViewContainer;
      this.recommendQueryContainer = recommendQueryContainer;
      this.root = root;
      this.rvQueryList = rvQueryList;
      this.search = search;
      this.searchBar = searchBar;
      this.searchLayout = searchLayout;
      this.searchLayoutBackground = searchLayoutBackground;
      this.searchText = searchText;
      this.subtitle = subtitle;
      this.title = title;
      this.tvQueryTips = tvQueryTips;
      this.tvSwitchText = tvSwitchText;
   }

   @NonNull
   public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
      // A null parent gives the root no container layout params; pass the real parent through the
      // three-argument overload when it is known.
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToParent is always false here so the inflater returns this layout's root rather than
      // the parent; attaching happens below.
      View root = inflater.inflate(R.layout.fragment_chat, parent, false);
      if (attachToParent) {
         // With attachToParent true and parent null this throws NullPointerException.
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentChatBinding bind(@NonNull View rootView) {
      // id tracks the ID currently being checked, from analyzing_mind_logo_view through
      // tv_switch_text. For example, if every view up to btn_refresh is found and chat_list is
      // not, the chain stops with id set to R.id.chat_list.
      int id = R.id.analyzing_mind_logo_view;
      EffectiveAnimationView analyzingMindLogoView = (EffectiveAnimationView)ViewBindings.findChildViewById(rootView, id);
      if (analyzingMindLogoView != null) {
         id = R.id.anim_search_background;
         // A view that carries this ID but is not this shader view class makes the cast throw
         // ClassCastException instead of the missing-view message.
         COERuntimeShaderView animSearchBackground = (COERuntimeShaderView)ViewBindings.findChildViewById(rootView, id);
         if (animSearchBackground != null) {
            id = R.id.bg_switch_text;
            FrameLayout bgSwitchText = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
            if (bgSwitchText != null) {
               id = R.id.bottom_bar;
               COUINavigationView bottomBar = (COUINavigationView)ViewBindings.findChildViewById(rootView, id);
               if (bottomBar != null) {
                  id = R.id.bottom_layout;
                  COUILinearLayout bottomLayout = (COUILinearLayout)ViewBindings.findChildViewById(rootView, id);
                  if (bottomLayout != null) {
                     id = R.id.btn_refresh;
                     COUITextView btnRefresh = (COUITextView)ViewBindings.findChildViewById(rootView, id);
                     if (btnRefresh != null) {
                        id = R.id.chat_list;
                        // The layout must declare this custom recycler view class, or a subclass
                        // of it, under chat_list for the cast to succeed.
                        BottomFadeCOUIRecyclerView chatList = (BottomFadeCOUIRecyclerView)ViewBindings.findChildViewById(rootView, id);
                         if (chatList != null) {
                           id = R.id.iv_chat_quick_view;
                           ChatSlideDownView ivChatQuickView = (ChatSlideDownView)ViewBindings.findChildViewById(rootView, id);
                           if (ivChatQuickView != null) {
                              id = R.id.keyboard_mask;
                              // No cast is needed for a plain View, so any view type under
                              // keyboard_mask passes.
                              View keyboardMask = ViewBindings.findChildViewById(rootView, id);
                              if (keyboardMask != null) {
                                 id = R.id.layout_welcome;
                                 COUIPercentWidthRelativeLayout layoutWelcome = (COUIPercentWidthRelativeLayout)ViewBindings.findChildViewById(rootView, id);
                                 if (layoutWelcome != null) {
                                    id = R.id.mask_layer;
                                    View maskLayer = ViewBindings.findChildViewById(rootView, id);
                                    if (maskLayer != null) {
                                       id = R.id.quick_view_container;
                                       COUIPercentWidthConstraintLayout quickViewContainer = (COUIPercentWidthConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                                       if (quickViewContainer != null) {
                                          id = R.id.recommend_query_container;
                                          COUIPercentWidthLinearLayout recommendQueryContainer = (COUIPercentWidthLinearLayout)ViewBindings.findChildViewById(rootView, id);
                                          if (recommendQueryContainer != null) {
                                             // The root is cast only after thirteen lookups, so a
                                             // root of the wrong class fails with
                                             // ClassCastException only when those thirteen all
                                             // succeed; otherwise the missing-ID exception comes
                                             // first.
                                             NoPaddingConstraintLayout root = (NoPaddingConstraintLayout)rootView;
                                             id = R.id.rv_query_list;
                                             COUIRecyclerView rvQueryList = (COUIRecyclerView)ViewBindings.findChildViewById(rootView, id);
                                             if (rvQueryList != null) {
                                                id = R.id.search;
                                                COUITintImageView search = (COUITintImageView)ViewBindings.findChildViewById(rootView, id);
                                                if (search != null) {
                                                   id = R.id.search_bar;
                                                   FrameLayout searchBar = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
                                                   if (searchBar != null) {
                                                      id = R.id.search_layout;
                                                      COUIPercentWidthConstraintLayout searchLayout = (COUIPercentWidthConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                                                      if (searchLayout != null) {
                                                         id = R.id.search_layout_background;
                                                         View searchLayoutBackground = ViewBindings.findChildViewById(rootView, id);
                                                         if (searchLayoutBackground != null) {
                                                            id = R.id.search_text;
                                                            // The search field must be the custom EditText
                                                            // subclass, or this cast throws.
                                                            AdjustHeightEditText searchText = (AdjustHeightEditText)ViewBindings.findChildViewById(rootView, id);
                                                            if (searchText != null) {
                                                               id = R.id.subtitle;
                                                               COUITextView subtitle = (COUITextView)ViewBindings.findChildViewById(rootView, id);
                                                               if (subtitle != null) {
                                                                  id = R.id.title;
                                                                  COUITextView title = (COUITextView)ViewBindings.findChildViewById(rootView, id);
                                                                  if (title != null) {
                                                                     id = R.id.tv_query_tips;
                                                                     COUITextView tvQueryTips = (COUITextView)ViewBindings.findChildViewById(rootView, id);
                                                                     if (tvQueryTips != null) {
                                                                        id = R.id.tv_switch_text;
                                                                        COUITextView tvSwitchText = (COUITextView)ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvSwitchText != null) {
                                                                           // Reached only when all twenty-three lookups
                                                                           // returned non-null; root is passed as both the
                                                                           // first and the fifteenth argument, filling rootView
                                                                           // and root.
                                                                           return new FragmentChatBinding(root, analyzingMindLogoView, animSearchBackground, bgSwitchText, bottomBar, bottomLayout, btnRefresh, chatList, ivChatQuickView, keyboardMask, layoutWelcome, maskLayer, quickViewContainer, recommendQueryContainer, root, rvQueryList, search, searchBar, searchLayout, searchLayoutBackground, searchText, subtitle, title, tvQueryTips, tvSwitchText);
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Names only the first missing ID, because later IDs are never checked, so restoring one
      // view can expose the next missing one; getResourceName yields the full package:type/entry
      // name.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }

   @Override
   @NonNull
   public NoPaddingConstraintLayout getRoot() {
      // Returns the same object as the public root field.
      return this.rootView;
   }
}
