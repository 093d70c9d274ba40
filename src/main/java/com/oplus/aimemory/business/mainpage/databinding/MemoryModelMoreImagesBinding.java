/*
 * Gives typed access to the views of a memory card with three image views and an image count. The
 * card also has a title, content text, time, a tag group and a selection checkbox. inflate creates
 * the layout and passes it to bind. bind resolves nine children by id in a fixed order and builds
 * the holder only when all are found. A missing child ends the lookup at that point and leads to a
 * NullPointerException naming its resource id.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.textview.COUITextView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.base.widget.SingleLineChipGroup;
import com.oplus.aimemory.business.mainpage.R;

public final class MemoryModelMoreImagesBinding implements ViewBinding {
    /**
     * Kept typed as ConstraintLayout so getRoot hands it back with that type. It is the same view
     * that was passed to bind.
     */
    private final ConstraintLayout rootView;

    public final COUICheckBox checkSelection;

    public final COUITextView contentText;

    public final COUITextView contentTime;

    public final ShapeableImageView imageMore;

    public final ShapeableImageView imagePrimary;

    public final ShapeableImageView imageSecondary;

    public final COUITextView moreImagesCount;

    public final SingleLineChipGroup tagGroup;

    public final COUITextView tvTitle;

    private MemoryModelMoreImagesBinding(@NonNull ConstraintLayout rootView, @NonNull COUICheckBox checkSelection, @NonNull COUITextView contentText, @NonNull COUITextView contentTime, @NonNull ShapeableImageView imageMore, @NonNull ShapeableImageView imagePrimary, @NonNull ShapeableImageView imageSecondary, @NonNull COUITextView moreImagesCount, @NonNull SingleLineChipGroup tagGroup, @NonNull COUITextView tvTitle) {
        this.rootView = rootView;
        this.checkSelection = checkSelection;
        this.contentText = contentText;
        this.contentTime = contentTime;
        this.imageMore = imageMore;
        this.imagePrimary = imagePrimary;
        this.imageSecondary = imageSecondary;
        this.moreImagesCount = moreImagesCount;
        this.tagGroup = tagGroup;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemoryModelMoreImagesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout params are not derived from any container
        // until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemoryModelMoreImagesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only provides layout params because attachToRoot is false. The view
        // is added below, and that step requires a non-null parent.
        View root = inflater.inflate(R.layout.memory_model_more_images, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryModelMoreImagesBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view
        int id = R.id.check_selection;
        missingId: {
            // Lookups run in the same order as the id assignments below. A view found under an id
            // but with another type makes the cast throw ClassCastException instead of taking the
            // missing-view path.
            COUICheckBox checkSelection = (COUICheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkSelection == null) {
                break missingId;
            }

            id = R.id.content_text;
            COUITextView contentText = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.content_time;
            COUITextView contentTime = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (contentTime == null) {
                break missingId;
            }

            id = R.id.image_more;
            ShapeableImageView imageMore = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageMore == null) {
                break missingId;
            }

            id = R.id.image_primary;
            ShapeableImageView imagePrimary = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (imagePrimary == null) {
                break missingId;
            }

            id = R.id.image_secondary;
            ShapeableImageView imageSecondary = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageSecondary == null) {
                break missingId;
            }

            id = R.id.more_images_count;
            COUITextView moreImagesCount = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (moreImagesCount == null) {
                break missingId;
            }

            id = R.id.tag_group;
            SingleLineChipGroup tagGroup = (SingleLineChipGroup) ViewBindings.findChildViewById(rootView, id);
            if (tagGroup == null) {
                break missingId;
            }

            id = R.id.tv_title;
            COUITextView tvTitle = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, or this cast throws after all nine
            // children were found.
            return new MemoryModelMoreImagesBinding((ConstraintLayout) rootView, checkSelection, contentText,
                    contentTime, imageMore, imagePrimary, imageSecondary, moreImagesCount, tagGroup,
                    tvTitle);
        }
        // For example, with image_primary and image_secondary both missing, the block is left at
        // image_primary, so only that name appears in the message. The second gap shows up only
        // once the first view exists.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
