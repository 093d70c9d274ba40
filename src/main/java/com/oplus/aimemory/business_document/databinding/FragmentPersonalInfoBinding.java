/*
 * Binds the fragment_personal_info layout to typed references. inflate expands the layout without
 * attaching it, adds it to the parent if asked, then hands the root to bind. bind looks up the
 * hint text and the two recycler views by id. The root ConstraintLayout is also the personalInfo
 * field. If a lookup fails, the chain ends in an exception rather than a partly filled binding.
 */
package com.oplus.aimemory.business_document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business_document.R;

public final class FragmentPersonalInfoBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final COUITextView hint;
    public final COUIRecyclerView infoListView;
    public final COUIRecyclerView labelListView;
    public final ConstraintLayout personalInfo;

    public static FragmentPersonalInfoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater is always called with attachToParent false, so the layout's own root comes back
     * rather than the parent. Attaching is then done by hand, so viewGroup must be non-null
     * whenever attachToParent is true.
     */
    public static FragmentPersonalInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.fragment_personal_info, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private FragmentPersonalInfoBinding(ConstraintLayout rootView, COUITextView hint, COUIRecyclerView infoListView, COUIRecyclerView labelListView, ConstraintLayout personalInfo) {
        this.rootView = rootView;
        this.hint = hint;
        this.infoListView = infoListView;
        this.labelListView = labelListView;
        this.personalInfo = personalInfo;
    }

    public static FragmentPersonalInfoBinding bind(View rootView) {
        // id always holds the last id looked up, so if a check fails the exception below names the
        // first missing view. For example, it names label_list_view when only hint and
        // info_list_View were found.
        int id = R.id.hint;
        COUITextView hint = (COUITextView) ViewBindings.findChildViewById(rootView, id);
        if (hint != null) {
            id = R.id.info_list_View;
            COUIRecyclerView infoListView = (COUIRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (infoListView != null) {
                id = R.id.label_list_view;
                COUIRecyclerView labelListView = (COUIRecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (labelListView != null) {
                    ConstraintLayout personalInfo = (ConstraintLayout) rootView;
                    return new FragmentPersonalInfoBinding((ConstraintLayout) rootView, hint, infoListView, labelListView, personalInfo);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
