/*
 * Holds direct references to the views of a text memory card, so callers read them as fields
 * instead of searching by id each time. inflate builds the layout and passes it to bind. bind
 * looks up six children in a fixed order and casts each to its expected type. If every one is
 * present, it builds the holder around the card root. The first missing child stops the lookup and
 * raises a NullPointerException naming that id's resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.base.widget.SingleLineChipGroup;
import com.oplus.aimemory.business.mainpage.R;

public final class MemoryModelItemTextBinding implements ViewBinding {
    /**
     * The root is kept with its card type, so getRoot returns it already narrowed and callers need
     * no cast.
     */
    private final COUICardView rootView;

    public final ConstraintLayout analyzingContainer;

    public final COUICheckBox checkSelection;

    public final COUITextView contentText;

    public final COUITextView contentTime;

    public final SingleLineChipGroup tagGroup;

    public final COUITextView tvTitle;

    private MemoryModelItemTextBinding(@NonNull COUICardView rootView, @NonNull ConstraintLayout analyzingContainer, @NonNull COUICheckBox checkSelection, @NonNull COUITextView contentText, @NonNull COUITextView contentTime, @NonNull SingleLineChipGroup tagGroup, @NonNull COUITextView tvTitle) {
        this.rootView = rootView;
        this.analyzingContainer = analyzingContainer;
        this.checkSelection = checkSelection;
        this.contentText = contentText;
        this.contentTime = contentTime;
        this.tagGroup = tagGroup;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public COUICardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MemoryModelItemTextBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container until something
        // adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemoryModelItemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build matching layout params
        // without adding the view. Adding happens below only when attachToParent is true, and that
        // case needs a non-null parent.
        View root = inflater.inflate(R.layout.memory_model_item_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryModelItemTextBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view
        int id = R.id.analyzing_container;
        missingId: {
            // Each lookup searches under rootView by id. A view that exists under this id but has
            // a different type makes the cast throw ClassCastException rather than reaching the
            // missing-view message.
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

            // The root itself must be the card type, or this cast throws even though every child
            // was found.
            return new MemoryModelItemTextBinding((COUICardView) rootView, analyzingContainer, checkSelection, contentText, contentTime, tagGroup, tvTitle);
        }
        // For example, if content_text is absent, id still holds R.id.content_text when the break
        // lands here. The message then ends with that view's resource name, and content_time,
        // tag_group and tv_title are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
