/*
 * Gives typed access to the views of the item_collection_cover_group layout: a ConstraintLayout
 * root holding a RoundedCornerViewGroup, three ShapeableImageView children, an inner
 * ConstraintLayout and an AppCompatImageView icon. Both inflate overloads end in bind, and bind
 * can also be called on a root that is already inflated. bind finds each required child by id, in
 * a fixed order, and throws a NullPointerException naming the first one it cannot find. The
 * finished object keeps every reference in a final field, and getRoot returns the root so the
 * caller can place it in a hierarchy.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;
import com.oplus.aimemory.business.mainpage.widget.RoundedCornerViewGroup;

public final class ItemCollectionCoverGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedCornerViewGroup cozLayout;

  @NonNull
  public final ShapeableImageView imageView1;

  @NonNull
  public final ConstraintLayout imageView1Layout;

  @NonNull
  public final ShapeableImageView imageView2;

  @NonNull
  public final ShapeableImageView imageView3;

  @NonNull
  public final AppCompatImageView imageViewIcon;

  private ItemCollectionCoverGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedCornerViewGroup cozLayout, @NonNull ShapeableImageView imageView1,
      @NonNull ConstraintLayout imageView1Layout, @NonNull ShapeableImageView imageView2,
      @NonNull ShapeableImageView imageView3, @NonNull AppCompatImageView imageViewIcon) {
    this.rootView = rootView;
    this.cozLayout = cozLayout;
    this.imageView1 = imageView1;
    this.imageView1Layout = imageView1Layout;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageViewIcon = imageViewIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionCoverGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionCoverGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for that
    // parent without adding the view. The add is done by hand below, so the value bound is always
    // the layout's own root and never the parent.
    View root = inflater.inflate(R.layout.item_collection_cover_group, parent, false);
    if (attachToParent) {
      // A caller that passes attachToParent true must also pass a non-null parent, or this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionCoverGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this block while id still holds that lookup's id. For
    // example, if image_view_2 is absent, the first three lookups succeed, id equals
    // R.id.image_view_2 at the break, and image_view_3 and image_view_icon are never searched.
    missingId: {
      id = R.id.coz_layout;
      RoundedCornerViewGroup cozLayout = ViewBindings.findChildViewById(rootView, id);
      if (cozLayout == null) {
        break missingId;
      }

      id = R.id.image_view_1;
      ShapeableImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.image_view_1_layout;
      ConstraintLayout imageView1Layout = ViewBindings.findChildViewById(rootView, id);
      if (imageView1Layout == null) {
        break missingId;
      }

      id = R.id.image_view_2;
      ShapeableImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.image_view_3;
      ShapeableImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.image_view_icon;
      AppCompatImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      // This cast is reached only after every lookup has succeeded, and it throws
      // ClassCastException if the root passed in is not a ConstraintLayout.
      return new ItemCollectionCoverGroupBinding((ConstraintLayout) rootView, cozLayout, imageView1,
          imageView1Layout, imageView2, imageView3, imageViewIcon);
    }
    // Turns the numeric id into its full resource name, so the exception message says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
