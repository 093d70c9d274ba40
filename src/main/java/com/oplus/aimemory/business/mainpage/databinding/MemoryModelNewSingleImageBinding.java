/*
 * Gives typed access to the views of a single-image memory card. These are an analyzing container,
 * a selection checkbox, title, content text, time, a tag group, an image view and a separate
 * shadow view. inflate creates the layout and hands it to bind. bind finds eight children in a
 * fixed order and wraps them with the card root. The first child that cannot be found stops the
 * search and triggers a NullPointerException naming its resource.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.textview.COUITextView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.base.widget.SingleLineChipGroup;
import com.oplus.aimemory.business.mainpage.R;

public final class MemoryModelNewSingleImageBinding implements ViewBinding {
    private final COUICardView rootView;

    public final ConstraintLayout analyzingContainer;

    public final COUICheckBox checkSelection;

    public final COUITextView contentText;

    public final COUITextView contentTime;

    public final ShapeableImageView imageContainer;

    /**
     * Held as a plain View, so bind applies no cast to it and accepts any view type carrying that
     * id.
     */
    public final View imageShadow;

    public final SingleLineChipGroup tagGroup;

    public final COUITextView tvTitle;

    private MemoryModelNewSingleImageBinding(@NonNull COUICardView rootView, @NonNull ConstraintLayout analyzingContainer, @NonNull COUICheckBox checkSelection, @NonNull COUITextView contentText, @NonNull COUITextView contentTime, @NonNull ShapeableImageView imageContainer, @NonNull View imageShadow, @NonNull SingleLineChipGroup tagGroup, @NonNull COUITextView tvTitle) {
        this.rootView = rootView;
        this.analyzingContainer = analyzingContainer;
        this.checkSelection = checkSelection;
        this.contentText = contentText;
        this.contentTime = contentTime;
        this.imageContainer = imageContainer;
        this.imageShadow = imageShadow;
        this.tagGroup = tagGroup;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public COUICardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MemoryModelNewSingleImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root receives no container layout params at inflation time.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemoryModelNewSingleImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only shapes the layout params. The explicit addView
        // below runs only for attachToParent and needs a non-null parent.
        View root = inflater.inflate(R.layout.memory_model_new_single_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryModelNewSingleImageBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view
        int id = R.id.analyzing_container;
        missingId: {
            // Each lookup searches under rootView by id. A view of the wrong type under that id
            // fails the cast with ClassCastException rather than reaching the missing-view
            // message.
            ConstraintLayout analyzingContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (analyzingContainer == null) {
                break missingId;
            }

            id = R.id.check_selection;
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

            id = R.id.image_container;
            ShapeableImageView imageContainer = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.image_shadow;
            // Without a cast, this step can fail only by the view being absent.
            View imageShadow = ViewBindings.findChildViewById(rootView, id);
            if (imageShadow == null) {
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

            // The root must be the card type, or this cast throws even with every child present.
            return new MemoryModelNewSingleImageBinding((COUICardView) rootView, analyzingContainer,
                    checkSelection, contentText, contentTime, imageContainer, imageShadow, tagGroup,
                    tvTitle);
        }
        // For example, if the layout lacks only image_shadow, the five earlier lookups succeed. id
        // is R.id.image_shadow at the break, and tag_group and tv_title are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
