/*
 * Binds the memory-detail share layout, gathering twenty-one required descendant views into final
 * fields. Unlike the other bindings, its single inflate always inflates into a caller-supplied
 * parent and then binds that parent, so the binding's root is the caller's container rather than a
 * view the layout creates. bind checks the descendants in a fixed order and throws on the first
 * absent one, so every field of a returned binding is non-null. Five fields are typed to their own
 * item layout classes, and a view of another class under those IDs fails the cast.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;
import com.oplus.aimemory.business.detail.item.MemoryDetailExtractLayout;
import com.oplus.aimemory.business.detail.item.MemoryDetailHeadLayout;
import com.oplus.aimemory.business.detail.item.MemoryDetailOriginTextLayout;
import com.oplus.aimemory.business.detail.item.MemoryDetailScheduleLayout;
import com.oplus.aimemory.business.detail.item.MemoryDetailSuggestionLayout;

/**
 * View binding for the layout_memory_detail_share layout.
 */
public final class MemoryDetailShareBinding implements ViewBinding {
  /**
   * Held as a plain, uncast View because it is whatever bind received; after inflate, that is the
   * caller's parent container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final COUIRoundImageView headerImg;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final ConstraintLayout imageContainer;

  /**
   * A ConstraintLayout Group is still a View, so findChildViewById locates it by ID like any other
   * child and the same null check applies.
   */
  @NonNull
  public final Group imageGroup;

  @NonNull
  public final View imageShadow;

  @NonNull
  public final View imageShadowMiddle;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final RelativeLayout layoutLogo;

  @NonNull
  public final ConstraintLayout layoutShareSource;

  @NonNull
  public final COUITextView memoryBottomTip;

  @NonNull
  public final MemoryDetailExtractLayout memoryExtract;

  @NonNull
  public final MemoryDetailHeadLayout memoryHeader;

  @NonNull
  public final MemoryDetailOriginTextLayout memoryOrigin;

  @NonNull
  public final MemoryDetailScheduleLayout memorySchedule;

  @NonNull
  public final MemoryDetailSuggestionLayout memorySuggestion;

  @NonNull
  public final COUITextView tvHint;

  @NonNull
  public final COUITextView tvName;

  @NonNull
  public final COUITextView tvSource;

  @NonNull
  public final COUITextView tvSourceCenter;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field can be null.
   */
  private MemoryDetailShareBinding(@NonNull final View rootView, @NonNull final LinearLayout content,
      @NonNull final COUIRoundImageView headerImg, @NonNull final ImageView imageBg,
      @NonNull final ConstraintLayout imageContainer, @NonNull final Group imageGroup,
      @NonNull final View imageShadow, @NonNull final View imageShadowMiddle,
      @NonNull final ImageView ivLogo, @NonNull final ImageView ivQrcode,
      @NonNull final RelativeLayout layoutLogo, @NonNull final ConstraintLayout layoutShareSource,
      @NonNull final COUITextView memoryBottomTip,
      @NonNull final MemoryDetailExtractLayout memoryExtract,
      @NonNull final MemoryDetailHeadLayout memoryHeader,
      @NonNull final MemoryDetailOriginTextLayout memoryOrigin,
      @NonNull final MemoryDetailScheduleLayout memorySchedule,
      @NonNull final MemoryDetailSuggestionLayout memorySuggestion,
      @NonNull final COUITextView tvHint, @NonNull final COUITextView tvName,
      @NonNull final COUITextView tvSource, @NonNull final COUITextView tvSourceCenter) {
    this.rootView = rootView;
    this.content = content;
    this.headerImg = headerImg;
    this.imageBg = imageBg;
    this.imageContainer = imageContainer;
    this.imageGroup = imageGroup;
    this.imageShadow = imageShadow;
    this.imageShadowMiddle = imageShadowMiddle;
    this.ivLogo = ivLogo;
    this.ivQrcode = ivQrcode;
    this.layoutLogo = layoutLogo;
    this.layoutShareSource = layoutShareSource;
    this.memoryBottomTip = memoryBottomTip;
    this.memoryExtract = memoryExtract;
    this.memoryHeader = memoryHeader;
    this.memoryOrigin = memoryOrigin;
    this.memorySchedule = memorySchedule;
    this.memorySuggestion = memorySuggestion;
    this.tvHint = tvHint;
    this.tvName = tvName;
    this.tvSource = tvSource;
    this.tvSourceCenter = tvSourceCenter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parentless overload and no attach flag; the layout is always inflated into parent.
   */
  @NonNull
  public static MemoryDetailShareBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail before inflation with a NullPointerException
    // whose message is "parent", since the NonNull annotation alone does not stop null at run
    // time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent and returns parent. That
    // result is ignored, and bind is given parent itself, so its lookups cover everything now
    // under the container.
    inflater.inflate(R.layout.layout_memory_detail_share, parent);
    return bind(parent);
  }

  @NonNull
  public static MemoryDetailShareBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on the first missing one, fails with its resource name.
    int id;
    // Twenty-one lookups run in declaration order, and each stores its ID in id first. If every
    // view through iv_logo is found but iv_qrcode is absent, the break leaves id at R.id.iv_qrcode
    // and nothing after it is checked.
    missingId: {
      id = R.id.content;
      LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.header_img;
      COUIRoundImageView headerImg = (COUIRoundImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerImg == null) {
        break missingId;
      }

      id = R.id.image_bg;
      ImageView imageBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      id = R.id.image_container;
      ConstraintLayout imageContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_group;
      Group imageGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (imageGroup == null) {
        break missingId;
      }

      id = R.id.image_shadow;
      // No cast here: imageShadow and imageShadowMiddle accept a view of any class, so only their
      // absence can fail.
      View imageShadow = ViewBindings.findChildViewById(rootView, id);
      if (imageShadow == null) {
        break missingId;
      }

      id = R.id.image_shadow_middle;
      View imageShadowMiddle = ViewBindings.findChildViewById(rootView, id);
      if (imageShadowMiddle == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.layout_logo;
      RelativeLayout layoutLogo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLogo == null) {
        break missingId;
      }

      id = R.id.layout_share_source;
      ConstraintLayout layoutShareSource = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutShareSource == null) {
        break missingId;
      }

      id = R.id.memory_bottom_tip;
      COUITextView memoryBottomTip = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (memoryBottomTip == null) {
        break missingId;
      }

      id = R.id.memory_extract;
      // The item layouts are cast to their exact classes, so a different class under
      // memory_extract or the later item IDs throws ClassCastException rather than taking the
      // missing-view path.
      MemoryDetailExtractLayout memoryExtract = (MemoryDetailExtractLayout) ViewBindings.findChildViewById(rootView, id);
      if (memoryExtract == null) {
        break missingId;
      }

      id = R.id.memory_header;
      MemoryDetailHeadLayout memoryHeader = (MemoryDetailHeadLayout) ViewBindings.findChildViewById(rootView, id);
      if (memoryHeader == null) {
        break missingId;
      }

      id = R.id.memory_origin;
      MemoryDetailOriginTextLayout memoryOrigin = (MemoryDetailOriginTextLayout) ViewBindings.findChildViewById(rootView, id);
      if (memoryOrigin == null) {
        break missingId;
      }

      id = R.id.memory_schedule;
      MemoryDetailScheduleLayout memorySchedule = (MemoryDetailScheduleLayout) ViewBindings.findChildViewById(rootView, id);
      if (memorySchedule == null) {
        break missingId;
      }

      id = R.id.memory_suggestion;
      MemoryDetailSuggestionLayout memorySuggestion = (MemoryDetailSuggestionLayout) ViewBindings.findChildViewById(rootView, id);
      if (memorySuggestion == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      COUITextView tvHint = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_name;
      COUITextView tvName = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_source;
      COUITextView tvSource = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_source_center;
      COUITextView tvSourceCenter = (COUITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSourceCenter == null) {
        break missingId;
      }

      // The root is passed uncast, so bind accepts any View as root; only the descendants are
      // type-checked through their casts.
      return new MemoryDetailShareBinding(rootView, content, headerImg, imageBg, imageContainer,
          imageGroup, imageShadow, imageShadowMiddle, ivLogo, ivQrcode, layoutLogo,
          layoutShareSource, memoryBottomTip, memoryExtract, memoryHeader, memoryOrigin,
          memorySchedule, memorySuggestion, tvHint, tvName, tvSource, tvSourceCenter);
    }
    // Reached only by a break; the failing ID's full package:type/entry name is appended to the
    // fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
