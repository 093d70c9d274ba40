/*
 * Binds a two-image item layout whose root is a ConstraintLayout holding a selection checkbox, a
 * title, content and time labels, a primary and a secondary image, and a single-line chip group.
 * Both inflate overloads end in bind, which looks up the seven children by id one after another.
 * It returns a binding only if every child is found; otherwise it throws a NullPointerException
 * naming the missing resource. Unlike the card bindings beside it, the root here is a
 * ConstraintLayout, so getRoot returns that type.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.textview.COUITextView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.base.widget.SingleLineChipGroup;
import com.oplus.aimemory.business.mainpage.R;

/**
 * Fields are final and assigned once by the private constructor. The only way to get an instance
 * is through inflate or bind.
 */
public final class TwoImagesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final COUICheckBox checkSelection;

    @NonNull
    public final COUITextView contentText;

    @NonNull
    public final COUITextView contentTime;

    @NonNull
    public final ShapeableImageView imagePrimary;

    @NonNull
    public final ShapeableImageView imageSecondary;

    @NonNull
    public final SingleLineChipGroup tagGroup;

    @NonNull
    public final COUITextView tvTitle;

    @NonNull
    public static TwoImagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoImagesBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
        // parent is passed for layout params while the inflater's attach stays false. When
        // attachToParent is true, parent must be non-null, since addView is called on it below.
        View root = inflater.inflate(R.layout.memory_model_two_images, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private TwoImagesBinding(@NonNull ConstraintLayout rootView,
                             @NonNull COUICheckBox checkSelection,
                             @NonNull COUITextView contentText,
                             @NonNull COUITextView contentTime,
                             @NonNull ShapeableImageView imagePrimary,
                             @NonNull ShapeableImageView imageSecondary,
                             @NonNull SingleLineChipGroup tagGroup,
                             @NonNull COUITextView tvTitle) {
        this.rootView = rootView;
        this.checkSelection = checkSelection;
        this.contentText = contentText;
        this.contentTime = contentTime;
        this.imagePrimary = imagePrimary;
        this.imageSecondary = imageSecondary;
        this.tagGroup = tagGroup;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static TwoImagesBinding bind(@NonNull View view) {
        // id is updated before each lookup, so the throw reports whichever child failed first.
        // With image_secondary missing, the four earlier lookups succeed and the message names
        // image_secondary, leaving tag_group and tv_title unchecked.
        int id = R.id.check_selection;
        missingId: {
            COUICheckBox checkSelection = (COUICheckBox) ViewBindings.findChildViewById(view, id);
            if (checkSelection == null) {
                break missingId;
            }

            id = R.id.content_text;
            COUITextView contentText = (COUITextView) ViewBindings.findChildViewById(view, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.content_time;
            COUITextView contentTime = (COUITextView) ViewBindings.findChildViewById(view, id);
            if (contentTime == null) {
                break missingId;
            }

            id = R.id.image_primary;
            ShapeableImageView imagePrimary = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
            if (imagePrimary == null) {
                break missingId;
            }

            id = R.id.image_secondary;
            ShapeableImageView imageSecondary = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
            if (imageSecondary == null) {
                break missingId;
            }

            id = R.id.tag_group;
            SingleLineChipGroup tagGroup = (SingleLineChipGroup) ViewBindings.findChildViewById(view, id);
            if (tagGroup == null) {
                break missingId;
            }

            id = R.id.tv_title;
            COUITextView tvTitle = (COUITextView) ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast to ConstraintLayout fails with ClassCastException if bind is given a root
            // of another type.
            return new TwoImagesBinding((ConstraintLayout) view, checkSelection, contentText,
                contentTime, imagePrimary, imageSecondary, tagGroup, tvTitle);
        }
        // Reached only through a break, so id still holds its starting value here only when
        // check_selection itself was missing.
        throw new NullPointerException("Missing required view with ID: "
            + view.getResources().getResourceName(id));
    }
}
