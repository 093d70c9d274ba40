/*
 * Holds typed references to the views of the memory detail layout, so callers can reach each view
 * without doing their own lookups. An instance comes only from bind. Callers use bind directly on
 * a root that is already inflated, or call inflate, which inflates the layout and passes its root
 * to bind. bind looks up twenty-one views by id in a fixed order and builds the binding only when
 * every lookup succeeds; otherwise it throws and names the first id it could not find. The
 * constructor is private and bind is its only caller, so no view field of a returned binding is
 * null.
 */
package com.oplus.aimemory.business.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.grid.COUIPercentWidthLinearLayout;
import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.garberex.appcompat.textview.COUITextView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.COUIDividerAppBarLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.business.detail.R;
import com.oplus.aimemory.business.detail.item.MemoryDetailExtractLayout;
import com.oplus.aimemory.business.detail.item.MemoryDetailHeadLayout;
import com.oplus.aimemory.business.detail.item.MemoryDetailOriginTextLayout;
import com.oplus.aimemory.business.detail.item.MemoryDetailRelevanceLayout;
import com.oplus.aimemory.business.detail.item.MemoryDetailScheduleLayout;
import com.oplus.aimemory.business.detail.item.MemoryDetailSuggestionLayout;
import com.oplus.aimemory.business.detail.widget.FixCOUIScrollView;
import com.oplus.vfxsdk.rsview.COERuntimeShaderView;

/**
 * Layout binding for [R.layout.fragment_memory_detail].
 */
public final class FragmentMemoryDetailBinding implements ViewBinding {
    /**
     * The inflated layout root, kept private and exposed through getRoot. bind casts the view it
     * receives to ConstraintLayout before storing it, so a root of another class fails with
     * ClassCastException at that cast instead of producing a binding.
     */
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Each public view field is final and is assigned once by the constructor. bind checks every
     * lookup for null before it constructs, so callers can use these fields without null checks.
     */
    @androidx.annotation.NonNull
    public final COUIDividerAppBarLayout appbarLayout;

    /**
     * This field and the other fields typed as plain View (headerImgClick, imgBottomMask,
     * shadowImgMenu and toolbarBg) accept any view class under their ids. bind can reject them
     * only when they are absent, never because of their type.
     */
    @androidx.annotation.NonNull
    public final View dividerLine;

    @androidx.annotation.NonNull
    public final COERuntimeShaderView headerBackground;

    @androidx.annotation.NonNull
    public final COUIRoundImageView headerImg;

    @androidx.annotation.NonNull
    public final View headerImgClick;

    @androidx.annotation.NonNull
    public final LinearLayout headerImgLayout;

    @androidx.annotation.NonNull
    public final COUIToolbar headerToolbar;

    @androidx.annotation.NonNull
    public final View imgBottomMask;

    @androidx.annotation.NonNull
    public final RelativeLayout imgClickGroup;

    @androidx.annotation.NonNull
    public final COUITextView memoryBottomTip;

    /**
     * The six section fields from here on use custom layout classes. bind assigns each looked-up
     * view straight into a variable of that class, so a view under the same id but of another
     * class makes bind throw ClassCastException.
     */
    @androidx.annotation.NonNull
    public final MemoryDetailExtractLayout memoryExtract;

    @androidx.annotation.NonNull
    public final MemoryDetailHeadLayout memoryHeader;

    @androidx.annotation.NonNull
    public final MemoryDetailOriginTextLayout memoryOrigin;

    @androidx.annotation.NonNull
    public final MemoryDetailRelevanceLayout memoryRelevance;

    @androidx.annotation.NonNull
    public final MemoryDetailScheduleLayout memorySchedule;

    @androidx.annotation.NonNull
    public final MemoryDetailSuggestionLayout memorySuggestion;

    @androidx.annotation.NonNull
    public final FrameLayout previewImageFrame;

    @androidx.annotation.NonNull
    public final COUIPercentWidthLinearLayout scrollContent;

    /**
     * Looked up by R.id.scrollView, the only id that bind looks up here written in camel case. The
     * constant in bind must match the id in the layout exactly.
     */
    @androidx.annotation.NonNull
    public final FixCOUIScrollView scrollView;

    @androidx.annotation.NonNull
    public final View shadowImgMenu;

    @androidx.annotation.NonNull
    public final View toolbarBg;

    /**
     * Private, and bind is its only caller. Five parameters share the type View, so swapping two
     * of them in the call from bind would still compile but would put one view into another view's
     * field. The argument order in that call must follow this parameter list.
     */
    private FragmentMemoryDetailBinding(
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @androidx.annotation.NonNull COUIDividerAppBarLayout appbarLayout,
            @androidx.annotation.NonNull View dividerLine,
            @androidx.annotation.NonNull COERuntimeShaderView headerBackground,
            @androidx.annotation.NonNull COUIRoundImageView headerImg,
            @androidx.annotation.NonNull View headerImgClick,
            @androidx.annotation.NonNull LinearLayout headerImgLayout,
            @androidx.annotation.NonNull COUIToolbar headerToolbar,
            @androidx.annotation.NonNull View imgBottomMask,
            @androidx.annotation.NonNull RelativeLayout imgClickGroup,
            @androidx.annotation.NonNull COUITextView memoryBottomTip,
            @androidx.annotation.NonNull MemoryDetailExtractLayout memoryExtract,
            @androidx.annotation.NonNull MemoryDetailHeadLayout memoryHeader,
            @androidx.annotation.NonNull MemoryDetailOriginTextLayout memoryOrigin,
            @androidx.annotation.NonNull MemoryDetailRelevanceLayout memoryRelevance,
            @androidx.annotation.NonNull MemoryDetailScheduleLayout memorySchedule,
            @androidx.annotation.NonNull MemoryDetailSuggestionLayout memorySuggestion,
            @androidx.annotation.NonNull FrameLayout previewImageFrame,
            @androidx.annotation.NonNull COUIPercentWidthLinearLayout scrollContent,
            @androidx.annotation.NonNull FixCOUIScrollView scrollView,
            @androidx.annotation.NonNull View shadowImgMenu,
            @androidx.annotation.NonNull View toolbarBg) {
        this.rootView = rootView;
        this.appbarLayout = appbarLayout;
        this.dividerLine = dividerLine;
        this.headerBackground = headerBackground;
        this.headerImg = headerImg;
        this.headerImgClick = headerImgClick;
        this.headerImgLayout = headerImgLayout;
        this.headerToolbar = headerToolbar;
        this.imgBottomMask = imgBottomMask;
        this.imgClickGroup = imgClickGroup;
        this.memoryBottomTip = memoryBottomTip;
        this.memoryExtract = memoryExtract;
        this.memoryHeader = memoryHeader;
        this.memoryOrigin = memoryOrigin;
        this.memoryRelevance = memoryRelevance;
        this.memorySchedule = memorySchedule;
        this.memorySuggestion = memorySuggestion;
        this.previewImageFrame = previewImageFrame;
        this.scrollContent = scrollContent;
        this.scrollView = scrollView;
        this.shadowImgMenu = shadowImgMenu;
        this.toolbarBg = toolbarBg;
    }

    /**
     * Returns the root stored by bind. The narrowed return type lets callers use ConstraintLayout
     * methods without a cast.
     */
    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach, so the root gets no layout params from a
     * container. The caller adds it to a view tree afterwards.
     */
    @androidx.annotation.NonNull
    public static FragmentMemoryDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentMemoryDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root. Attach
        // is always false here, so the returned view is the layout root itself, which bind needs,
        // and not the parent.
        View root = inflater.inflate(R.layout.fragment_memory_detail, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a view is missing, the exception is thrown with the root
        // already added to the parent.
        return bind(root);
    }

    /**
     * Finds each required view under rootView and wraps them. It works on a view inflated
     * elsewhere as well as on one from inflate, as long as that view is the root of this layout.
     */
    @androidx.annotation.NonNull
    public static FragmentMemoryDetailBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaving the block keeps in id the first view that could not be found.
        int id;
        missingId: {
            id = R.id.appbar_layout;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null when no view has the id. Its result is cast to the declared variable
            // type on assignment.
            COUIDividerAppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarLayout == null) {
                break missingId;
            }

            id = R.id.divider_line;
            View dividerLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine == null) {
                break missingId;
            }

            id = R.id.header_background;
            COERuntimeShaderView headerBackground = ViewBindings.findChildViewById(rootView, id);
            if (headerBackground == null) {
                break missingId;
            }

            id = R.id.header_img;
            COUIRoundImageView headerImg = ViewBindings.findChildViewById(rootView, id);
            if (headerImg == null) {
                break missingId;
            }

            id = R.id.header_img_click;
            View headerImgClick = ViewBindings.findChildViewById(rootView, id);
            if (headerImgClick == null) {
                break missingId;
            }

            id = R.id.header_img_layout;
            LinearLayout headerImgLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerImgLayout == null) {
                break missingId;
            }

            id = R.id.header_toolbar;
            COUIToolbar headerToolbar = ViewBindings.findChildViewById(rootView, id);
            if (headerToolbar == null) {
                break missingId;
            }

            id = R.id.img_bottom_mask;
            View imgBottomMask = ViewBindings.findChildViewById(rootView, id);
            if (imgBottomMask == null) {
                break missingId;
            }

            id = R.id.img_click_group;
            RelativeLayout imgClickGroup = ViewBindings.findChildViewById(rootView, id);
            if (imgClickGroup == null) {
                break missingId;
            }

            id = R.id.memory_bottom_tip;
            COUITextView memoryBottomTip = ViewBindings.findChildViewById(rootView, id);
            if (memoryBottomTip == null) {
                break missingId;
            }

            id = R.id.memory_extract;
            MemoryDetailExtractLayout memoryExtract = ViewBindings.findChildViewById(rootView, id);
            if (memoryExtract == null) {
                break missingId;
            }

            id = R.id.memory_header;
            MemoryDetailHeadLayout memoryHeader = ViewBindings.findChildViewById(rootView, id);
            if (memoryHeader == null) {
                break missingId;
            }

            id = R.id.memory_origin;
            MemoryDetailOriginTextLayout memoryOrigin = ViewBindings.findChildViewById(rootView, id);
            if (memoryOrigin == null) {
                break missingId;
            }

            id = R.id.memory_relevance;
            MemoryDetailRelevanceLayout memoryRelevance = ViewBindings.findChildViewById(rootView, id);
            if (memoryRelevance == null) {
                break missingId;
            }

            id = R.id.memory_schedule;
            MemoryDetailScheduleLayout memorySchedule = ViewBindings.findChildViewById(rootView, id);
            if (memorySchedule == null) {
                break missingId;
            }

            id = R.id.memory_suggestion;
            MemoryDetailSuggestionLayout memorySuggestion = ViewBindings.findChildViewById(rootView, id);
            if (memorySuggestion == null) {
                break missingId;
            }

            id = R.id.preview_image_frame;
            FrameLayout previewImageFrame = ViewBindings.findChildViewById(rootView, id);
            if (previewImageFrame == null) {
                break missingId;
            }

            id = R.id.scroll_content;
            COUIPercentWidthLinearLayout scrollContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }

            id = R.id.scrollView;
            FixCOUIScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.shadow_img_menu;
            View shadowImgMenu = ViewBindings.findChildViewById(rootView, id);
            if (shadowImgMenu == null) {
                break missingId;
            }

            id = R.id.toolbar_bg;
            View toolbarBg = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBg == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups returned a view. The cast of the root is
            // the last check before construction.
            return new FragmentMemoryDetailBinding((ConstraintLayout) rootView, appbarLayout,
                    dividerLine, headerBackground, headerImg, headerImgClick, headerImgLayout,
                    headerToolbar, imgBottomMask, imgClickGroup, memoryBottomTip, memoryExtract,
                    memoryHeader, memoryOrigin, memoryRelevance, memorySchedule, memorySuggestion,
                    previewImageFrame, scrollContent, scrollView, shadowImgMenu, toolbarBg);
        }
        // getResourceName turns the numeric id into a readable name of the form package:id/entry.
        // For example, if appbar_layout is found but divider_line is not, the block is left with
        // id set to R.id.divider_line, and the message ends in id/divider_line.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as a NullPointerException, so callers that want to handle a
        // missing view must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
