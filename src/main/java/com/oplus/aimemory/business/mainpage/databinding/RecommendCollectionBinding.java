/*
 * Binding for the recommend_collection_view layout that wraps a LinearLayout root with a
 * CollapseExpandLayout and a text view, both found by id. bind checks stack_layout first and then
 * text. It returns a binding only when both exist; otherwise it throws with the name of the first
 * missing id. inflate is a shortcut that creates the tree from the layout resource and runs bind
 * on it.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;
import com.oplus.aimemory.business.mainpage.widget.CollapseExpandLayout;

public final class RecommendCollectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CollapseExpandLayout stackLayout;

    @NonNull
    public final COUITextView text;

    @NonNull
    public static RecommendCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent; the caller attaches the root where needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The resource is recommend_collection_view, which differs from the class name. Inflation
        // is unattached, and when attachToParent is true the root is added to parent afterwards,
        // so parent cannot be null in that case.
        View root = inflater.inflate(R.layout.recommend_collection_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private RecommendCollectionBinding(@NonNull LinearLayout rootView,
            @NonNull CollapseExpandLayout stackLayout, @NonNull COUITextView text) {
        this.rootView = rootView;
        this.stackLayout = stackLayout;
        this.text = text;
    }

    @NonNull
    public static RecommendCollectionBinding bind(@NonNull View rootView) {
        int id;
        // If stack_layout is missing, the text lookup never runs, so the error names stack_layout
        // even when both views are absent.
        missingId: {
            id = R.id.stack_layout;
            CollapseExpandLayout stackLayout = (CollapseExpandLayout) ViewBindings.findChildViewById(rootView, id);
            if (stackLayout == null) {
                break missingId;
            }
            id = R.id.text;
            COUITextView text = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, so a layout whose root is another type throws
            // ClassCastException here instead of binding.
            return new RecommendCollectionBinding((LinearLayout) rootView, stackLayout, text);
        }
        // The stored id is turned into its resource name so the thrown message identifies the view
        // that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
