/*
 * Binds one personal_info_item row: a tag-background root holding an icon, the title, id, issure
 * and expiryDate texts, and a rightPart container. inflate expands the layout unattached, adds it
 * to the given parent if asked, and always finishes through bind. bind resolves every child by id
 * and fails if any is absent. The root is exposed both through getRoot and as personalInfoItem,
 * which are the same object.
 */
package com.oplus.aimemory.business_document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.tagview.COUITagBackgroundView;
import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.base.scanning.COUIScanningImageView;
import com.oplus.aimemory.business_document.R;

public final class PersonalInfoItemBinding implements ViewBinding {
    public final COUITextView expiryDate;
    public final COUIScanningImageView icon;
    public final COUITextView id;
    public final COUITextView issure;
    private final COUITagBackgroundView rootView;
    public final COUITagBackgroundView personalInfoItem;
    public final ConstraintLayout rightPart;
    public final COUITextView title;

    public static PersonalInfoItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Attachment is done by addView after inflating with false, so viewGroup may be null only when
     * attachToParent is false.
     */
    public static PersonalInfoItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.personal_info_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    public COUITagBackgroundView getRoot() {
        return this.rootView;
    }

    private PersonalInfoItemBinding(COUITagBackgroundView rootView, COUITextView expiryDate, COUIScanningImageView icon, COUITextView id, COUITextView issure, COUITagBackgroundView personalInfoItem, ConstraintLayout rightPart, COUITextView title) {
        this.rootView = rootView;
        this.expiryDate = expiryDate;
        this.icon = icon;
        this.id = id;
        this.issure = issure;
        this.personalInfoItem = personalInfoItem;
        this.rightPart = rightPart;
        this.title = title;
    }

    public static PersonalInfoItemBinding bind(View rootView) {
        // Lookups run in a fixed order (expiryDate, icon, id, issure, rightPart, title) and stop
        // at the first null. id is updated before each lookup, so the thrown message names that
        // view. For example, it names issure when the first three were found.
        int id = R.id.expiryDate;
        COUITextView expiryDate = (COUITextView) ViewBindings.findChildViewById(rootView, id);
        if (expiryDate != null) {
            id = R.id.icon;
            COUIScanningImageView icon = (COUIScanningImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = R.id.id;
                // The local is named idView because id is already taken by the int holding the
                // resource being looked up.
                COUITextView idView = (COUITextView) ViewBindings.findChildViewById(rootView, id);
                if (idView != null) {
                    id = R.id.issure;
                    COUITextView issure = (COUITextView) ViewBindings.findChildViewById(rootView, id);
                    if (issure != null) {
                        // The root needs no lookup. This cast only requires the inflated root to
                        // be the tag-background view type, so it cannot cause the missing-view
                        // message.
                        COUITagBackgroundView personalInfoItem = (COUITagBackgroundView) rootView;
                        id = R.id.rightPart;
                        ConstraintLayout rightPart = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (rightPart != null) {
                            id = R.id.title;
                            COUITextView title = (COUITextView) ViewBindings.findChildViewById(rootView, id);
                            if (title != null) {
                                return new PersonalInfoItemBinding((COUITagBackgroundView) rootView, expiryDate, icon, idView, issure, personalInfoItem, rightPart, title);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
