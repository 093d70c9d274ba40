/*
 * Binding for the fragment_collection_list layout, holding its percent-width root and the six
 * child views the layout must contain, from the toolbar and bottom bar to the list and its
 * empty-state views. inflate creates the tree and passes it to bind. bind resolves every child in
 * a fixed order and builds the binding only if all are found; otherwise it reports the first
 * missing id. The fields are public and final, so callers read the views directly once binding
 * succeeds.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.bottomnavigation.COUINavigationView;
import com.garberex.appcompat.grid.COUIPercentWidthConstraintLayout;
import com.garberex.appcompat.textview.COUITextView;
import com.garberex.appcompat.tintimageview.COUITintImageView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.mainpage.R;

public final class FragmentCollectionListBinding implements ViewBinding {
    @NonNull
    private final COUIPercentWidthConstraintLayout rootView;

    @NonNull
    public final COUINavigationView bottomBar;

    @NonNull
    public final Group emptyGroup;

    @NonNull
    public final COUITextView emptyText;

    @NonNull
    public final COUITintImageView mainEmptyIcon;

    @NonNull
    public final COUIRecyclerView recyclerView;

    @NonNull
    public final COUIToolbar toolbar;

    @NonNull
    public static FragmentCollectionListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, leaving it to the caller to place the
        // returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCollectionListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly, so parent only supplies layout params; when
        // attachToParent is true the root is added afterwards, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_collection_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public COUIPercentWidthConstraintLayout getRoot() {
        return rootView;
    }

    private FragmentCollectionListBinding(@NonNull COUIPercentWidthConstraintLayout rootView,
            @NonNull COUINavigationView bottomBar, @NonNull Group emptyGroup,
            @NonNull COUITextView emptyText, @NonNull COUITintImageView mainEmptyIcon,
            @NonNull COUIRecyclerView recyclerView, @NonNull COUIToolbar toolbar) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.emptyGroup = emptyGroup;
        this.emptyText = emptyText;
        this.mainEmptyIcon = mainEmptyIcon;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentCollectionListBinding bind(@NonNull View rootView) {
        int id;
        // All six lookups share one labeled block. Each assigns id before searching, so a break
        // leaves id at the first absent view and skips the remaining lookups. For example, if
        // bottom_bar and empty_group are found but empty_text is not, id holds R.id.empty_text
        // when the block is left, and the message names that resource even if later views are also
        // missing.
        missingId: {
            id = R.id.bottom_bar;
            COUINavigationView bottomBar = (COUINavigationView) ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }
            // Group is a ConstraintLayout helper view, but it is looked up by id like the others
            // and its absence fails the bind just the same.
            id = R.id.empty_group;
            Group emptyGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (emptyGroup == null) {
                break missingId;
            }
            id = R.id.empty_text;
            COUITextView emptyText = (COUITextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }
            id = R.id.main_empty_icon;
            COUITintImageView mainEmptyIcon = (COUITintImageView) ViewBindings.findChildViewById(rootView, id);
            if (mainEmptyIcon == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            COUIRecyclerView recyclerView = (COUIRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.toolbar;
            COUIToolbar toolbar = (COUIToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Reached only when all six lookups succeed; the cast expects the root to be a
            // COUIPercentWidthConstraintLayout and throws ClassCastException for any other root
            // type.
            return new FragmentCollectionListBinding((COUIPercentWidthConstraintLayout) rootView, bottomBar, emptyGroup, emptyText, mainEmptyIcon, recyclerView, toolbar);
        }
        // The numeric id is resolved to its resource name so the NullPointerException message says
        // which required view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
