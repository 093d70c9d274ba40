/*
 * Binds the add-memory dialog layout. inflate loads the layout and hands the root to bind. bind
 * looks up the list and the two toolbars by id and stores them, together with the LinearLayout
 * root, in one holder whose fields cannot be reassigned. Callers can either inflate a fresh view
 * or pass an already inflated view to bind. In both cases a missing child ends in an exception, so
 * no partly filled binding is ever returned.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.toolbar.COUIToolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;

public final class DetailAddMemoryDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final COUIRecyclerView memoryList;

    @NonNull
    public final COUIToolbar memorySearch;

    @NonNull
    public final COUIToolbar toolbar;

    @NonNull
    public static DetailAddMemoryDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static DetailAddMemoryDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View viewInflate = layoutInflater.inflate(R.layout.detail_add_memory_dialog, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override 
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private DetailAddMemoryDialogBinding(@NonNull LinearLayout linearLayout, @NonNull COUIRecyclerView cOUIRecyclerView, @NonNull COUIToolbar cOUIToolbar, @NonNull COUIToolbar cOUIToolbar2) {
        this.rootView = linearLayout;
        this.memoryList = cOUIRecyclerView;
        this.memorySearch = cOUIToolbar;
        this.toolbar = cOUIToolbar2;
    }

    @NonNull
    public static DetailAddMemoryDialogBinding bind(@NonNull View view) {
        // Each lookup runs only after the previous one succeeded, and i is moved to the id that
        // failed. For example, if memory_list is found but memory_search is missing, the message
        // names memory_search.
        int i = R.id.memory_list;
        COUIRecyclerView cOUIRecyclerView = (COUIRecyclerView) ViewBindings.findChildViewById(view, i);
        if (cOUIRecyclerView != null) {
            int i2 = R.id.memory_search;
            COUIToolbar cOUIToolbar = (COUIToolbar) ViewBindings.findChildViewById(view, i2);
            if (cOUIToolbar != null) {
                int i3 = R.id.toolbar;
                COUIToolbar cOUIToolbar2 = (COUIToolbar) ViewBindings.findChildViewById(view, i3);
                if (cOUIToolbar2 != null) {
                    return new DetailAddMemoryDialogBinding((LinearLayout) view, cOUIRecyclerView, cOUIToolbar, cOUIToolbar2);
                }
                i = i3;
            } else {
                i = i2;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
