/*
 * Binds the memory header layout to seventeen typed fields: the root container, several cards and
 * linear containers, text views, images and one view of a custom extract layout class. inflate
 * hands the inflated root to bind. bind casts the root first, then searches its descendants for
 * sixteen ids in a fixed order. The binding is built only after every lookup succeeds; otherwise a
 * NullPointerException names the first id that was missing.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.textview.COUITextView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;
import com.oplus.aimemory.business.detail.collection.CollectionDetailExtractLayout;

public final class ItemMemoryHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: the root ConstraintLayout is also exposed under this name.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout containerEnterTips;

  @NonNull
  public final LinearLayout containerInfo;

  @NonNull
  public final COUITextView conversationEnterTips;

  @NonNull
  public final COUITextView conversationWithMe;

  @NonNull
  public final COUICardView cvEnterTips;

  @NonNull
  public final ConstraintLayout enterConversation;

  /**
   * enterConversationContainer and cvEnterTips are both cards found by their own ids; neither of
   * them is the root.
   */
  @NonNull
  public final COUICardView enterConversationContainer;

  @NonNull
  public final LinearLayout enterTop;

  @NonNull
  public final ImageView headChat;

  @NonNull
  public final ImageView icEnterTips;

  @NonNull
  public final ShapeableImageView imageIcon;

  @NonNull
  public final COUITextView info;

  /**
   * Typed as a custom layout class, so the view under memory_extract must be that class, or bind
   * fails with ClassCastException at the lookup.
   */
  @NonNull
  public final CollectionDetailExtractLayout memoryExtract;

  @NonNull
  public final COUITextView textDelete;

  @NonNull
  public final COUITextView textDesc;

  @NonNull
  public final COUITextView textTitle;

  /**
   * Private; instances come only from bind, which supplies every argument non-null.
   */
  private ItemMemoryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LinearLayout containerEnterTips,
      @NonNull LinearLayout containerInfo, @NonNull COUITextView conversationEnterTips,
      @NonNull COUITextView conversationWithMe, @NonNull COUICardView cvEnterTips,
      @NonNull ConstraintLayout enterConversation,
      @NonNull COUICardView enterConversationContainer, @NonNull LinearLayout enterTop,
      @NonNull ImageView headChat, @NonNull ImageView icEnterTips,
      @NonNull ShapeableImageView imageIcon, @NonNull COUITextView info,
      @NonNull CollectionDetailExtractLayout memoryExtract, @NonNull COUITextView textDelete,
      @NonNull COUITextView textDesc, @NonNull COUITextView textTitle) {
    this.rootView = rootView;
    this.container = container;
    this.containerEnterTips = containerEnterTips;
    this.containerInfo = containerInfo;
    this.conversationEnterTips = conversationEnterTips;
    this.conversationWithMe = conversationWithMe;
    this.cvEnterTips = cvEnterTips;
    this.enterConversation = enterConversation;
    this.enterConversationContainer = enterConversationContainer;
    this.enterTop = enterTop;
    this.headChat = headChat;
    this.icEnterTips = icEnterTips;
    this.imageIcon = imageIcon;
    this.info = info;
    this.memoryExtract = memoryExtract;
    this.textDelete = textDelete;
    this.textDesc = textDesc;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout as the container field.
    return rootView;
  }

  @NonNull
  public static ItemMemoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root rather than parent, which bind
    // needs; parent contributes only layout params.
    View root = inflater.inflate(R.layout.layout_item_memory_header, parent, false);
    // A non-null parent must accompany attachToParent true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemoryHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast first, before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even if children are missing. The root cannot be found by the child
      // search, which never matches the root itself.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups follow this fixed order, and the first null ends the block: with both
      // container_info and text_title missing, the message names container_info.
      id = com.oplus.aimemory.business.detail.R.id.container_enter_tips;
      LinearLayout containerEnterTips = ViewBindings.findChildViewById(rootView, id);
      if (containerEnterTips == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.container_info;
      LinearLayout containerInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerInfo == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.conversation_enter_tips;
      COUITextView conversationEnterTips = ViewBindings.findChildViewById(rootView, id);
      if (conversationEnterTips == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.conversation_with_me;
      COUITextView conversationWithMe = ViewBindings.findChildViewById(rootView, id);
      if (conversationWithMe == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.cv_enter_tips;
      COUICardView cvEnterTips = ViewBindings.findChildViewById(rootView, id);
      if (cvEnterTips == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.enter_conversation;
      ConstraintLayout enterConversation = ViewBindings.findChildViewById(rootView, id);
      if (enterConversation == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.enter_conversation_container;
      COUICardView enterConversationContainer = ViewBindings.findChildViewById(rootView, id);
      if (enterConversationContainer == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.enter_top;
      LinearLayout enterTop = ViewBindings.findChildViewById(rootView, id);
      if (enterTop == null) {
        break missingId;
      }

      // ImageView lookups accept subclasses, since the result is only cast to the declared type.
      id = com.oplus.aimemory.business.detail.R.id.head_chat;
      ImageView headChat = ViewBindings.findChildViewById(rootView, id);
      if (headChat == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.ic_enter_tips;
      ImageView icEnterTips = ViewBindings.findChildViewById(rootView, id);
      if (icEnterTips == null) {
        break missingId;
      }

      // ShapeableImageView is the Material image view, so a plain ImageView under image_icon would
      // fail this cast.
      id = com.oplus.aimemory.business.detail.R.id.image_icon;
      ShapeableImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // info is a COUITextView, separate from containerInfo, the LinearLayout found under
      // container_info.
      id = com.oplus.aimemory.business.detail.R.id.info;
      COUITextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.memory_extract;
      CollectionDetailExtractLayout memoryExtract = ViewBindings.findChildViewById(rootView, id);
      if (memoryExtract == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.text_delete;
      COUITextView textDelete = ViewBindings.findChildViewById(rootView, id);
      if (textDelete == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.text_desc;
      COUITextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      // text_title is checked last, so it is reported only when every earlier view was found.
      id = com.oplus.aimemory.business.detail.R.id.text_title;
      COUITextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, giving the same object as container.
      return new ItemMemoryHeaderBinding((ConstraintLayout) rootView, container, containerEnterTips,
          containerInfo, conversationEnterTips, conversationWithMe, cvEnterTips, enterConversation,
          enterConversationContainer, enterTop, headChat, icEnterTips, imageIcon, info,
          memoryExtract, textDelete, textDesc, textTitle);
    }
    // Reached only through a break, where id is the value assigned before the failing lookup.
    // getResourceName turns it into a package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
