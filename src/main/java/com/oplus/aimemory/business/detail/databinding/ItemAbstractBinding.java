/*
 * Binds the abstract item card layout, whose root is a card, to sixteen typed fields: title and
 * URL views, summary text with its group and label list, hint and error texts, a loading animation
 * and three plain Views. inflate passes the inflated root to bind. bind checks card_content, casts
 * the root, then checks the remaining children in order. It builds the binding only when all are
 * found and otherwise throws with the name of the first missing id.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;
import com.oplus.aimemory.foundation.uikit.dashline.DashLineSpanTextView;

public final class ItemAbstractBinding implements ViewBinding {
  @NonNull
  private final COUICardView rootView;

  @NonNull
  public final ConstraintLayout cardContent;

  /**
   * Same object as rootView; bind fills both from the single root cast.
   */
  @NonNull
  public final COUICardView cardview;

  /**
   * Declared as a plain View, so any widget type under content_menu is accepted; the same holds
   * for dividerLine, entityMenu and textMenu.
   */
  @NonNull
  public final View contentMenu;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final COUITextView editHint;

  @NonNull
  public final View entityMenu;

  @NonNull
  public final COUITextView errorHint;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final RecyclerView recycleviewUrl;

  @NonNull
  public final DashLineSpanTextView summary;

  /**
   * A ConstraintLayout Group is a helper view that draws nothing itself. Setting its visibility
   * applies to every view it references, so one call toggles all of them together.
   */
  @NonNull
  public final Group summaryGroup;

  @NonNull
  public final RecyclerView summaryLabels;

  @NonNull
  public final View textMenu;

  @NonNull
  public final COUITextView title;

  @NonNull
  public final COUITextView titleUrl;

  @NonNull
  public final ConstraintLayout urlLayout;

  /**
   * Private, so bind is the only way to build an instance, and every field is non-null by the time
   * it exists.
   */
  private ItemAbstractBinding(@NonNull COUICardView rootView,
      @NonNull ConstraintLayout cardContent, @NonNull COUICardView cardview,
      @NonNull View contentMenu, @NonNull View dividerLine, @NonNull COUITextView editHint,
      @NonNull View entityMenu, @NonNull COUITextView errorHint,
      @NonNull LottieAnimationView loadingView, @NonNull RecyclerView recycleviewUrl,
      @NonNull DashLineSpanTextView summary, @NonNull Group summaryGroup,
      @NonNull RecyclerView summaryLabels, @NonNull View textMenu, @NonNull COUITextView title,
      @NonNull COUITextView titleUrl, @NonNull ConstraintLayout urlLayout) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.cardview = cardview;
    this.contentMenu = contentMenu;
    this.dividerLine = dividerLine;
    this.editHint = editHint;
    this.entityMenu = entityMenu;
    this.errorHint = errorHint;
    this.loadingView = loadingView;
    this.recycleviewUrl = recycleviewUrl;
    this.summary = summary;
    this.summaryGroup = summaryGroup;
    this.summaryLabels = summaryLabels;
    this.textMenu = textMenu;
    this.title = title;
    this.titleUrl = titleUrl;
    this.urlLayout = urlLayout;
  }

  @Override
  @NonNull
  public COUICardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbstractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbstractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attachToRoot false keeps the returned view the card
    // root that bind casts.
    View root = inflater.inflate(R.layout.layout_item_abstract, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbstractBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // card_content is checked before the root cast, so a missing card_content is reported even
      // when the root is not a card.
      id = com.oplus.aimemory.business.detail.R.id.card_content;
      ConstraintLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since the descendant search never matches the
      // root view itself. A non-card root throws ClassCastException here.
      COUICardView cardview = (COUICardView) rootView;

      id = com.oplus.aimemory.business.detail.R.id.content_menu;
      View contentMenu = ViewBindings.findChildViewById(rootView, id);
      if (contentMenu == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.edit_hint;
      COUITextView editHint = ViewBindings.findChildViewById(rootView, id);
      if (editHint == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.entity_menu;
      View entityMenu = ViewBindings.findChildViewById(rootView, id);
      if (entityMenu == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.error_hint;
      COUITextView errorHint = ViewBindings.findChildViewById(rootView, id);
      if (errorHint == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.loading_view;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Each typed lookup casts its result to the declared type. A view of another class under the
      // id therefore throws ClassCastException instead of reaching the missing-id message.
      id = com.oplus.aimemory.business.detail.R.id.recycleview_url;
      RecyclerView recycleviewUrl = ViewBindings.findChildViewById(rootView, id);
      if (recycleviewUrl == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.summary;
      DashLineSpanTextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.summary_group;
      Group summaryGroup = ViewBindings.findChildViewById(rootView, id);
      if (summaryGroup == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.summary_labels;
      RecyclerView summaryLabels = ViewBindings.findChildViewById(rootView, id);
      if (summaryLabels == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.text_menu;
      View textMenu = ViewBindings.findChildViewById(rootView, id);
      if (textMenu == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.title;
      COUITextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.title_url;
      COUITextView titleUrl = ViewBindings.findChildViewById(rootView, id);
      if (titleUrl == null) {
        break missingId;
      }

      id = com.oplus.aimemory.business.detail.R.id.url_layout;
      ConstraintLayout urlLayout = ViewBindings.findChildViewById(rootView, id);
      if (urlLayout == null) {
        break missingId;
      }

      // rootView is cast again for the rootView field; it is the same object as cardview.
      return new ItemAbstractBinding((COUICardView) rootView, cardContent, cardview, contentMenu,
          dividerLine, editHint, entityMenu, errorHint, loadingView, recycleviewUrl, summary,
          summaryGroup, summaryLabels, textMenu, title, titleUrl, urlLayout);
    }
    // Reached only by a break, with id holding the lookup that returned null. For example, a
    // layout lacking both title and url_layout reports only title, which is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
