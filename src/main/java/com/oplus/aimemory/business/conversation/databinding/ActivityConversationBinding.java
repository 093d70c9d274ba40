/*
 * Inflates or wraps the conversation screen layout and exposes its root plus twelve required child
 * views as final fields. Both inflate overloads lead to bind. bind looks up each child by ID in a
 * fixed order, then either returns an instance with every field set or throws naming the first ID
 * it could not find. The private constructor only stores references, so instances come only from
 * bind, and getRoot hands back the LinearLayout that bind was given.
 */
package com.oplus.aimemory.business.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garberex.appcompat.toolbar.COUIToolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.conversation.R;
import com.oplus.aimemory.business.conversation.drawer.CustomRecyclerView;

/**
 * Holds direct references to views of one inflated layout so callers avoid repeated lookups; the
 * fields are set once and reflect only the views present when bind ran.
 */
public final class ActivityConversationBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final LinearLayout coordinator;
   @NonNull
   public final View dividerLine;
   @NonNull
   public final View dividerLineActivity;
   @NonNull
   public final DrawerLayout drawerLayout;
   @NonNull
   public final CustomRecyclerView drawerList;
   @NonNull
   public final FrameLayout fragmentContainer;
   @NonNull
   public final LinearLayout llNoSession;
   @NonNull
   public final RelativeLayout menuHeader;
   @NonNull
   public final ImageView navigationHeightView;
   @NonNull
   public final TextView sessionInfo;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final COUIToolbar toolbar;

   /**
    * Only stores the references; no lookup or check happens here, which is why it is private and
    * bind is the entry point.
    */
   private ActivityConversationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout coordinator, @NonNull View dividerLine, @NonNull View dividerLineActivity, @NonNull DrawerLayout drawerLayout, @NonNull CustomRecyclerView drawerList, @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout llNoSession, @NonNull RelativeLayout menuHeader, @NonNull ImageView navigationHeightView, @NonNull TextView sessionInfo, @NonNull TextView titleText, @NonNull COUIToolbar toolbar) {
      this.rootView = rootView;
      this.coordinator = coordinator;
      this.dividerLine = dividerLine;
      this.dividerLineActivity = dividerLineActivity;
      this.drawerLayout = drawerLayout;
      this.drawerList = drawerList;
      this.fragmentContainer = fragmentContainer;
      this.llNoSession = llNoSession;
      this.menuHeader = menuHeader;
      this.navigationHeightView = navigationHeightView;
      this.sessionInfo = sessionInfo;
      this.titleText = titleText;
      this.toolbar = toolbar;
   }

   @NonNull
   public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
      // A null parent means the root gets no layout params from a container; use the
      // three-argument overload when the eventual parent is known.
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is passed only so the inflater can build matching layout params; attaching is
      // always false here so the inflater returns this layout's root rather than the parent, and
      // any attach happens by hand below.
      View root = inflater.inflate(R.layout.activity_conversation, parent, false);
      if (attachToParent) {
         // With attachToParent true and a null parent this call throws NullPointerException, so a
         // parent must be supplied whenever attaching is requested.
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActivityConversationBinding bind(@NonNull View rootView) {
      // id always holds the ID being looked up, so the exception below names the lookup that
      // failed. For example, if coordinator is found but divider_line is not, the chain stops with
      // id set to R.id.divider_line.
      int id = R.id.coordinator;
      // A view found under this ID but of another class makes the cast throw ClassCastException
      // instead of reaching the missing-view message.
      LinearLayout coordinator = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (coordinator != null) {
         id = R.id.divider_line;
         View dividerLine = ViewBindings.findChildViewById(rootView, id);
         if (dividerLine != null) {
            id = R.id.divider_line_activity;
            View dividerLineActivity = ViewBindings.findChildViewById(rootView, id);
            if (dividerLineActivity != null) {
               id = R.id.drawer_layout;
               DrawerLayout drawerLayout = (DrawerLayout)ViewBindings.findChildViewById(rootView, id);
               if (drawerLayout != null) {
                  id = R.id.drawer_list;
                  CustomRecyclerView drawerList = (CustomRecyclerView)ViewBindings.findChildViewById(rootView, id);
                  if (drawerList != null) {
                     id = R.id.fragment_container;
                     FrameLayout fragmentContainer = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
                     if (fragmentContainer != null) {
                        id = R.id.ll_no_session;
                        LinearLayout llNoSession = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                        if (llNoSession != null) {
                           id = R.id.menuHeader;
                           RelativeLayout menuHeader = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
                           if (menuHeader != null) {
                              id = R.id.navigationHeightView;
                              ImageView navigationHeightView = (ImageView)ViewBindings.findChildViewById(rootView, id);
                              if (navigationHeightView != null) {
                                 id = R.id.session_info;
                                 TextView sessionInfo = (TextView)ViewBindings.findChildViewById(rootView, id);
                                 if (sessionInfo != null) {
                                    id = R.id.titleText;
                                    TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (titleText != null) {
                                       id = R.id.toolbar;
                                       COUIToolbar toolbar = (COUIToolbar)ViewBindings.findChildViewById(rootView, id);
                                       if (toolbar != null) {
                                          // Reached only when all twelve lookups succeeded; the
                                          // root cast requires the layout's top element to be a
                                          // LinearLayout.
                                          return new ActivityConversationBinding((LinearLayout)rootView, coordinator, dividerLine, dividerLineActivity, drawerLayout, drawerList, fragmentContainer, llNoSession, menuHeader, navigationHeightView, sessionInfo, titleText, toolbar);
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

      // Reports only the first missing ID, since the later ones are never checked; getResourceName
      // turns the integer into its full package:type/entry name.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
