/*
 * Inflates or binds collection_item_empty_page. Its root linear layout holds text views, a
 * divider, an action layout and a Lottie loading view. bind checks seven child views one by one in
 * a fixed order and stops at the first that is missing, throwing with that view's resource name.
 * The binding is built only after all are found, so every public field is non-null. The root is
 * exposed twice, as getRoot and as analyzingContainer.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.progressbar.COUILottieLoadingView;
import com.garberex.appcompat.textview.COUITextView;
import com.garberex.appcompat.view.COUILinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

public final class CollectionItemEmptyPageBinding implements ViewBinding {
  @NonNull
  private final COUILinearLayout rootView;

  @NonNull
  public final COUITextView addMemory;

  /**
   * This holds the same object as getRoot(), because bind sets both from the root it receives, not
   * from a child lookup.
   */
  @NonNull
  public final COUILinearLayout analyzingContainer;

  /**
   * Typed as a plain View, so any widget carrying the divider_line id is accepted without a cast.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final COUITextView editCollection;

  @NonNull
  public final ConstraintLayout emptyActionLayout;

  @NonNull
  public final COUITextView emptyText;

  @NonNull
  public final COUITextView emptyTextDesc;

  @NonNull
  public final COUILottieLoadingView lottieLoadEmpty;

  @NonNull
  public final COUITextView tvReload;

  private CollectionItemEmptyPageBinding(@NonNull COUILinearLayout rootView,
      @NonNull COUITextView addMemory, @NonNull COUILinearLayout analyzingContainer,
      @NonNull View dividerLine, @NonNull COUITextView editCollection,
      @NonNull ConstraintLayout emptyActionLayout, @NonNull COUITextView emptyText,
      @NonNull COUITextView emptyTextDesc, @NonNull COUILottieLoadingView lottieLoadEmpty,
      @NonNull COUITextView tvReload) {
    this.rootView = rootView;
    this.addMemory = addMemory;
    this.analyzingContainer = analyzingContainer;
    this.dividerLine = dividerLine;
    this.editCollection = editCollection;
    this.emptyActionLayout = emptyActionLayout;
    this.emptyText = emptyText;
    this.emptyTextDesc = emptyTextDesc;
    this.lottieLoadEmpty = lottieLoadEmpty;
    this.tvReload = tvReload;
  }

  @Override
  @NonNull
  public COUILinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionItemEmptyPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent gives the root its layout params. The view is added to the parent only when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static CollectionItemEmptyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.collection_item_empty_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionItemEmptyPageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.add_memory;
      COUITextView addMemory = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (addMemory == null) {
        break missingId;
      }

      // The root view itself serves as the analyzing container.
      COUILinearLayout analyzingContainer = (COUILinearLayout) rootView;

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.edit_collection;
      COUITextView editCollection = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (editCollection == null) {
        break missingId;
      }

      id = R.id.empty_action_layout;
      ConstraintLayout emptyActionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyActionLayout == null) {
        break missingId;
      }

      id = R.id.empty_text;
      COUITextView emptyText = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.empty_text_desc;
      COUITextView emptyTextDesc = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyTextDesc == null) {
        break missingId;
      }

      id = R.id.lottie_load_empty;
      COUILottieLoadingView lottieLoadEmpty = (COUILottieLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (lottieLoadEmpty == null) {
        break missingId;
      }

      // Last lookup. For example, if tv_reload is the only missing view, the seven earlier checks
      // pass, id ends as R.id.tv_reload, and the message names id/tv_reload.
      id = R.id.tv_reload;
      COUITextView tvReload = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReload == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Swapping two views of the same
      // type here, such as emptyText and emptyTextDesc, would compile and bind the wrong widgets.
      return new CollectionItemEmptyPageBinding((COUILinearLayout) rootView, addMemory,
          analyzingContainer, dividerLine, editCollection, emptyActionLayout, emptyText,
          emptyTextDesc, lottieLoadEmpty, tvReload);
    }
    // Reached only through a break. id names whichever lookup failed first, since each check
    // precedes the next assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
