/*
 * Gives typed access to a recommended-collection fragment layout. The layout has a RecyclerView
 * for content, a divider, a button layout, and retain and dislike buttons, each with an icon and a
 * label. inflate creates the layout and passes it to bind. bind resolves nine children in a fixed
 * order and builds the holder only if all are found. The first missing id ends the search and is
 * named in a NullPointerException.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.textview.COUITextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;

public final class RecommendCollectionFragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Typed as LinearLayout rather than a button widget. The icon and label inside each button
     * area are exposed as their own fields.
     */
    public final LinearLayout btnLayout;

    public final LinearLayout dislikeBtn;

    /**
     * Held as a plain View, so bind applies no type check to it and any view with this id is
     * accepted.
     */
    public final View dividerLine;

    public final ImageView icNotInterestedCollection;

    public final ImageView icRetainCollection;

    public final RecyclerView recyclerViewContent;

    public final LinearLayout retainBtn;

    public final COUITextView tvNotInterestedCollection;

    public final COUITextView tvRetainCollection;

    private RecommendCollectionFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout btnLayout,
            @NonNull LinearLayout dislikeBtn,
            @NonNull View dividerLine,
            @NonNull ImageView icNotInterestedCollection,
            @NonNull ImageView icRetainCollection,
            @NonNull RecyclerView recyclerViewContent,
            @NonNull LinearLayout retainBtn,
            @NonNull COUITextView tvNotInterestedCollection,
            @NonNull COUITextView tvRetainCollection) {
        this.rootView = rootView;
        this.btnLayout = btnLayout;
        this.dislikeBtn = dislikeBtn;
        this.dividerLine = dividerLine;
        this.icNotInterestedCollection = icNotInterestedCollection;
        this.icRetainCollection = icRetainCollection;
        this.recyclerViewContent = recyclerViewContent;
        this.retainBtn = retainBtn;
        this.tvNotInterestedCollection = tvNotInterestedCollection;
        this.tvRetainCollection = tvRetainCollection;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendCollectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout params are not taken from a container at
        // inflation time.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendCollectionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only shapes layout params. A true attachToParent
        // then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.layout_recommend_collection_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendCollectionFragmentBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view
        int id = R.id.btn_layout;
        missingId: {
            // Each lookup searches under rootView by id. A view found under the id but of another
            // type fails its cast with ClassCastException instead of taking the missing-view path.
            LinearLayout btnLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnLayout == null) {
                break missingId;
            }

            id = R.id.dislike_btn;
            LinearLayout dislikeBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (dislikeBtn == null) {
                break missingId;
            }

            id = R.id.divider_line;
            // Without a cast, this step can only fail by the view being absent.
            View dividerLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine == null) {
                break missingId;
            }

            id = R.id.ic_not_interested_collection;
            ImageView icNotInterestedCollection = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icNotInterestedCollection == null) {
                break missingId;
            }

            id = R.id.ic_retain_collection;
            ImageView icRetainCollection = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icRetainCollection == null) {
                break missingId;
            }

            id = R.id.recycler_view_content;
            RecyclerView recyclerViewContent = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewContent == null) {
                break missingId;
            }

            id = R.id.retain_btn;
            LinearLayout retainBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (retainBtn == null) {
                break missingId;
            }

            id = R.id.tv_not_interested_collection;
            COUITextView tvNotInterestedCollection = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNotInterestedCollection == null) {
                break missingId;
            }

            id = R.id.tv_retain_collection;
            COUITextView tvRetainCollection = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRetainCollection == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws after all nine lookups
            // succeeded.
            return new RecommendCollectionFragmentBinding((ConstraintLayout) rootView, btnLayout, dislikeBtn,
                    dividerLine, icNotInterestedCollection, icRetainCollection, recyclerViewContent,
                    retainBtn, tvNotInterestedCollection, tvRetainCollection);
        }
        // For example, if tv_retain_collection is missing, all eight earlier lookups succeed. id
        // is R.id.tv_retain_collection at the break, and the exception message ends with that
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
