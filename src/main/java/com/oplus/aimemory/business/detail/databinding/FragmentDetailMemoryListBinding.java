/*
 * Binds the memory-list fragment layout. Its CoordinatorLayout root holds a content container, a
 * list, an empty-state group, text and loading animation, an analysis view, a bottom bar and
 * layout, two guidelines and an included app bar. inflate loads the layout and passes the root to
 * bind. bind finds eleven children by id in a fixed order, wraps the included app bar in its own
 * DetailMemoryListAppbarBinding, and only then builds this holder. Every field is public and
 * final, and the app bar is reached through layoutAppbar as a nested binding rather than as a raw
 * view.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.bottomnavigation.COUINavigationView;
import com.garberex.appcompat.grid.COUIPercentWidthConstraintLayout;
import com.garberex.appcompat.progressbar.COUILottieLoadingView;
import com.garberex.appcompat.textview.COUITextView;
import com.garberex.appcompat.view.COUILinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;
import com.oplus.aimemory.business.detail.widget.CollectionAnalysisView;

public final class FragmentDetailMemoryListBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CollectionAnalysisView analysisLoadingView;

    @NonNull
    public final COUINavigationView bottomBar;

    @NonNull
    public final COUILinearLayout bottomLayout;

    @NonNull
    public final COUIPercentWidthConstraintLayout contentContainer;

    /**
     * Group is a ConstraintLayout helper that applies its visibility to the views it references.
     * Toggling emptyGroup therefore shows or hides those views together rather than one by one.
     */
    @NonNull
    public final Group emptyGroup;

    @NonNull
    public final COUITextView emptyText;

    /**
     * A Guideline is an invisible anchor for constraints. Holding it here lets callers change its
     * position at runtime, which moves every view constrained to it.
     */
    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineStart;

    /**
     * Unlike the other fields, this is a nested binding rather than a view; the app bar's views
     * are reached through its own fields.
     */
    @NonNull
    public final DetailMemoryListAppbarBinding layoutAppbar;

    @NonNull
    public final COUILottieLoadingView mainEmptyIcon;

    @NonNull
    public final RecyclerView recyclerViewContent;

    @NonNull
    public static FragmentDetailMemoryListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FragmentDetailMemoryListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View viewInflate = layoutInflater.inflate(R.layout.fragment_detail_memory_list, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override 
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    /**
     * The two Guideline parameters are adjacent and of the same type, end before start. Swapping
     * those arguments in bind would compile and silently exchange the fields.
     */
    private FragmentDetailMemoryListBinding(@NonNull CoordinatorLayout coordinatorLayout, @NonNull CollectionAnalysisView collectionAnalysisView, @NonNull COUINavigationView cOUINavigationView, @NonNull COUILinearLayout cOUILinearLayout, @NonNull COUIPercentWidthConstraintLayout cOUIPercentWidthConstraintLayout, @NonNull Group group, @NonNull COUITextView cOUITextView, @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull DetailMemoryListAppbarBinding detailMemoryListAppbarBinding, @NonNull COUILottieLoadingView cOUILottieLoadingView, @NonNull RecyclerView recyclerView) {
        this.rootView = coordinatorLayout;
        this.analysisLoadingView = collectionAnalysisView;
        this.bottomBar = cOUINavigationView;
        this.bottomLayout = cOUILinearLayout;
        this.contentContainer = cOUIPercentWidthConstraintLayout;
        this.emptyGroup = group;
        this.emptyText = cOUITextView;
        this.guidelineEnd = guideline;
        this.guidelineStart = guideline2;
        this.layoutAppbar = detailMemoryListAppbarBinding;
        this.mainEmptyIcon = cOUILottieLoadingView;
        this.recyclerViewContent = recyclerView;
    }

    @NonNull
    public static FragmentDetailMemoryListBinding bind(@NonNull View view) {
        // Each lookup is nested inside the success of the previous one, and every else branch
        // copies the failing id into i, so the exception reports the first missing child in this
        // order. Example: if the first eight views exist but layout_appbar does not, i becomes i9
        // and the message names layout_appbar.
        int i = R.id.analysis_loading_view;
        CollectionAnalysisView collectionAnalysisView = (CollectionAnalysisView) ViewBindings.findChildViewById(view, i);
        if (collectionAnalysisView != null) {
            int i2 = R.id.bottom_bar;
            COUINavigationView cOUINavigationView = (COUINavigationView) ViewBindings.findChildViewById(view, i2);
            if (cOUINavigationView != null) {
                int i3 = R.id.bottom_layout;
                COUILinearLayout cOUILinearLayout = (COUILinearLayout) ViewBindings.findChildViewById(view, i3);
                if (cOUILinearLayout != null) {
                    int i4 = R.id.content_container;
                    COUIPercentWidthConstraintLayout cOUIPercentWidthConstraintLayout = (COUIPercentWidthConstraintLayout) ViewBindings.findChildViewById(view, i4);
                    if (cOUIPercentWidthConstraintLayout != null) {
                        int i5 = R.id.empty_group;
                        Group group = (Group) ViewBindings.findChildViewById(view, i5);
                        if (group != null) {
                            int i6 = R.id.empty_text;
                            COUITextView cOUITextView = (COUITextView) ViewBindings.findChildViewById(view, i6);
                            if (cOUITextView != null) {
                                int i7 = R.id.guideline_end;
                                Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, i7);
                                if (guideline != null) {
                                    int i8 = R.id.guideline_start;
                                    Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(view, i8);
                                    if (guideline2 != null) {
                                        int i9 = R.id.layout_appbar;
                                        // The included layout is fetched as a plain View and
                                        // handed to DetailMemoryListAppbarBinding.bind. That
                                        // nested bind runs before main_empty_icon and
                                        // recycler_view_content are looked up, so it is invoked
                                        // even if one of them later turns out to be missing.
                                        View appbarView = ViewBindings.findChildViewById(view, i9);
                                        if (appbarView != null) {
                                            DetailMemoryListAppbarBinding detailMemoryListAppbarBindingBind = DetailMemoryListAppbarBinding.bind(appbarView);
                                            int i10 = R.id.main_empty_icon;
                                            COUILottieLoadingView cOUILottieLoadingView = (COUILottieLoadingView) ViewBindings.findChildViewById(view, i10);
                                            if (cOUILottieLoadingView != null) {
                                                int i11 = R.id.recycler_view_content;
                                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i11);
                                                if (recyclerView != null) {
                                                    // Casting the root to CoordinatorLayout means that
                                                    // binding a view of any other type throws
                                                    // ClassCastException, after all child lookups have
                                                    // already succeeded.
                                                    return new FragmentDetailMemoryListBinding((CoordinatorLayout) view, collectionAnalysisView, cOUINavigationView, cOUILinearLayout, cOUIPercentWidthConstraintLayout, group, cOUITextView, guideline, guideline2, detailMemoryListAppbarBindingBind, cOUILottieLoadingView, recyclerView);
                                                }
                                                i = i11;
                                            } else {
                                                i = i10;
                                            }
                                        } else {
                                            i = i9;
                                        }
                                    } else {
                                        i = i8;
                                    }
                                } else {
                                    i = i7;
                                }
                            } else {
                                i = i6;
                            }
                        } else {
                            i = i5;
                        }
                    } else {
                        i = i4;
                    }
                } else {
                    i = i3;
                }
            } else {
                i = i2;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
