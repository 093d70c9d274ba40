/*
 * Binds a tag item layout whose root is a COUITagBackgroundView holding a count text, an icon and
 * a name text. Callers either inflate the layout through inflate, which always finishes in bind,
 * or pass an already inflated root straight to bind. bind looks up each required child by id and
 * fails with a NullPointerException naming the first one it cannot find. The resulting object only
 * holds view references and does no further work.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garberex.appcompat.tagview.COUITagBackgroundView;
import com.garberex.appcompat.textview.COUITextView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;

public final class NewTagItemBinding implements ViewBinding {
    @NonNull
    private final COUITagBackgroundView rootView;

    @NonNull
    public final COUITextView tagCount;

    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView tagIcon;

    /**
     * This is the same view object as rootView, because bind casts the root itself for this field
     * instead of looking up a child.
     */
    @NonNull
    public final COUITagBackgroundView tagItem;

    @NonNull
    public final COUITextView tagName;

    @NonNull
    public static NewTagItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent so the root gets layout params from it, but attaches it separately
     * below. parent must be non-null when attachToParent is true, since addView is then called on
     * it.
     */
    @NonNull
    public static NewTagItemBinding inflate(@NonNull LayoutInflater inflater,
                                            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.memory_model_new_tag_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public COUITagBackgroundView getRoot() {
        return rootView;
    }

    private NewTagItemBinding(@NonNull COUITagBackgroundView rootView,
                              @NonNull COUITextView tagCount,
                              @NonNull ShapeableImageView tagIcon,
                              @NonNull COUITagBackgroundView tagItem,
                              @NonNull COUITextView tagName) {
        this.rootView = rootView;
        this.tagCount = tagCount;
        this.tagIcon = tagIcon;
        this.tagItem = tagItem;
        this.tagName = tagName;
    }

    @NonNull
    public static NewTagItemBinding bind(@NonNull View view) {
        // id always holds the id of the lookup in progress, so after a break the exception message
        // names exactly the view that was missing. For example, if tag_icon is absent, tag_count
        // has already passed and the message reports tag_icon.
        int id = R.id.tag_count;
        missingId: {
            COUITextView tagCount = (COUITextView) ViewBindings.findChildViewById(view, id);
            if (tagCount == null) {
                break missingId;
            }

            id = R.id.tag_icon;
            ShapeableImageView tagIcon = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
            if (tagIcon == null) {
                break missingId;
            }

            COUITagBackgroundView tagItem = (COUITagBackgroundView) view;

            id = R.id.tag_name;
            COUITextView tagName = (COUITextView) ViewBindings.findChildViewById(view, id);
            if (tagName == null) {
                break missingId;
            }

            return new NewTagItemBinding((COUITagBackgroundView) view, tagCount, tagIcon, tagItem,
                tagName);
        }
        throw new NullPointerException("Missing required view with ID: "
            + view.getResources().getResourceName(id));
    }
}
