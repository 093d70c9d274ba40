/*
 * Binding for the view_collection layout that wraps a LinearLayout root with a cover-group view
 * and two text views. bind resolves collection_cover, tv_count and tv_title in that order and
 * constructs the binding only when all three are found. The first lookup that returns null ends
 * the search and becomes a NullPointerException naming that id. inflate creates the tree from the
 * layout and delegates to bind, and getRoot returns the LinearLayout for the caller to display.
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
import com.oplus.aimemory.business.mainpage.widget.CollectionCoverGroupView;

public final class ViewCollectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CollectionCoverGroupView collectionCover;

    @NonNull
    public final COUITextView tvCount;

    @NonNull
    public final COUITextView tvTitle;

    @NonNull
    public static ViewCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching; placement is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation is always unattached, with parent used only for layout params; when
        // attachToParent is true the root is added afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.view_collection, parent, false);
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

    private ViewCollectionBinding(@NonNull LinearLayout rootView,
            @NonNull CollectionCoverGroupView collectionCover, @NonNull COUITextView tvCount,
            @NonNull COUITextView tvTitle) {
        this.rootView = rootView;
        this.collectionCover = collectionCover;
        this.tvCount = tvCount;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ViewCollectionBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before looking up the view, so leaving the block keeps the id
        // that failed. For example, with collection_cover present but tv_count absent, id is
        // R.id.tv_count and tv_title is never searched.
        missingId: {
            id = R.id.collection_cover;
            CollectionCoverGroupView collectionCover = (CollectionCoverGroupView) ViewBindings.findChildViewById(rootView, id);
            if (collectionCover == null) {
                break missingId;
            }
            id = R.id.tv_count;
            COUITextView tvCount = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }
            id = R.id.tv_title;
            COUITextView tvTitle = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // Reached only after all three views are found; the cast requires the root to be a
            // LinearLayout and throws ClassCastException otherwise.
            return new ViewCollectionBinding((LinearLayout) rootView, collectionCover, tvCount, tvTitle);
        }
        // getResourceName maps the numeric id to its full resource name so the exception message
        // points at the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
