/*
 * Binds the card layout shown for content in an unsupported language: a COUICardView root with a
 * selection checkbox, text and time labels, an image with a shadow view, an inner ConstraintLayout
 * and a single-line chip group. Both inflate overloads end in bind, which resolves every child by
 * id in a fixed order and builds the binding only when all seven are present. Any absent child
 * aborts with a NullPointerException carrying that child's resource name, so the layout file and
 * this class must keep the same ids and view types.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.textview.COUITextView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.base.widget.SingleLineChipGroup;
import com.oplus.aimemory.business.mainpage.R;

/**
 * Holds only view references. Every public field is final and set once by the private constructor,
 * so the binding never changes after bind returns.
 */
public final class NotSupportLanguageBinding implements ViewBinding {
    @NonNull
    private final COUICardView rootView;

    @NonNull
    public final COUICheckBox checkSelection;

    @NonNull
    public final COUITextView contentText;

    @NonNull
    public final COUITextView contentTime;

    @NonNull
    public final ShapeableImageView imageContainer;

    /**
     * Typed as a plain View because bind uses this lookup result without a cast, so any view type
     * with this id is accepted.
     */
    @NonNull
    public final View imageShadow;

    @NonNull
    public final ConstraintLayout notSupportLanguageContainer;

    @NonNull
    public final SingleLineChipGroup tagGroup;

    @NonNull
    public static NotSupportLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root is inflated without layout params from
        // any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotSupportLanguageBinding inflate(@NonNull LayoutInflater inflater,
                                                    ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so addView below is the only way the root
        // gets attached. That call needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.memory_model_not_support_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public COUICardView getRoot() {
        return rootView;
    }

    private NotSupportLanguageBinding(@NonNull COUICardView rootView,
                                      @NonNull COUICheckBox checkSelection,
                                      @NonNull COUITextView contentText,
                                      @NonNull COUITextView contentTime,
                                      @NonNull ShapeableImageView imageContainer,
                                      @NonNull View imageShadow,
                                      @NonNull ConstraintLayout notSupportLanguageContainer,
                                      @NonNull SingleLineChipGroup tagGroup) {
        this.rootView = rootView;
        this.checkSelection = checkSelection;
        this.contentText = contentText;
        this.contentTime = contentTime;
        this.imageContainer = imageContainer;
        this.imageShadow = imageShadow;
        this.notSupportLanguageContainer = notSupportLanguageContainer;
        this.tagGroup = tagGroup;
    }

    @NonNull
    public static NotSupportLanguageBinding bind(@NonNull View view) {
        // Each step sets id before its lookup, so when a later break jumps to the throw, id is the
        // one that failed. If content_time is missing, the message names content_time even though
        // check_selection and content_text were found.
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

            id = R.id.image_container;
            ShapeableImageView imageContainer = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.image_shadow;
            View imageShadow = ViewBindings.findChildViewById(view, id);
            if (imageShadow == null) {
                break missingId;
            }

            id = R.id.not_support_language_container;
            ConstraintLayout notSupportLanguageContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (notSupportLanguageContainer == null) {
                break missingId;
            }

            id = R.id.tag_group;
            SingleLineChipGroup tagGroup = (SingleLineChipGroup) ViewBindings.findChildViewById(view, id);
            if (tagGroup == null) {
                break missingId;
            }

            // The root is cast to COUICardView only after all child lookups have succeeded.
            // Passing a view of another type throws ClassCastException here.
            return new NotSupportLanguageBinding((COUICardView) view, checkSelection, contentText,
                contentTime, imageContainer, imageShadow, notSupportLanguageContainer, tagGroup);
        }
        throw new NullPointerException("Missing required view with ID: "
            + view.getResources().getResourceName(id));
    }
}
