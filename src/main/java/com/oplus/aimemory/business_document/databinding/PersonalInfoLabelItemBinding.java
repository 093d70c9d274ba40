/*
 * Binds one personal_info_label_item chip, whose tag-background root holds a count text and a
 * data-type text. inflate expands the layout and passes the root to bind. bind looks up both texts
 * by id and throws if either is missing. The root is stored as both rootView and tagItem.
 */
package com.oplus.aimemory.business_document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garberex.appcompat.tagview.COUITagBackgroundView;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business_document.R;

public final class PersonalInfoLabelItemBinding implements ViewBinding {
    public final COUITextView labelCount;
    public final COUITextView labelDataType;
    private final COUITagBackgroundView rootView;
    public final COUITagBackgroundView tagItem;

    public static PersonalInfoLabelItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup is only touched when attachToParent is true, so a null parent is accepted
     * otherwise.
     */
    public static PersonalInfoLabelItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.personal_info_label_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    public COUITagBackgroundView getRoot() {
        return this.rootView;
    }

    private PersonalInfoLabelItemBinding(COUITagBackgroundView rootView, COUITextView labelCount, COUITextView labelDataType, COUITagBackgroundView tagItem) {
        this.rootView = rootView;
        this.labelCount = labelCount;
        this.labelDataType = labelDataType;
        this.tagItem = tagItem;
    }

    public static PersonalInfoLabelItemBinding bind(View rootView) {
        // If label_count is missing, id still holds its resource and the exception names it. If
        // only label_data_type is missing, id has moved on and names that one.
        int id = R.id.label_count;
        COUITextView labelCount = (COUITextView) ViewBindings.findChildViewById(rootView, id);
        if (labelCount != null) {
            id = R.id.label_data_type;
            COUITextView labelDataType = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (labelDataType != null) {
                // The same root view fills both rootView and tagItem, so a caller styling tagItem
                // is changing the view that getRoot returns.
                return new PersonalInfoLabelItemBinding((COUITagBackgroundView) rootView, labelCount, labelDataType, (COUITagBackgroundView) rootView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
