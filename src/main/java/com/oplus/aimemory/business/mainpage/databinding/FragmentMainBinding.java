/*
 * Binds the views of the fragment_main layout to typed fields so callers reach them without
 * repeated lookups. The inflate overloads turn the layout resource into a view tree and pass its
 * root to bind, which looks up each required id under that root and checks for null after every
 * lookup. Only when every view is present does bind call the private constructor, which stores the
 * references in final fields; otherwise it throws with the resource name of the first absent id.
 * The root view is itself a ConstraintLayout and is also stored as panelRootView, so two accessors
 * reach the same object.
 */
package com.oplus.aimemory.business.mainpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.garberex.appcompat.bottomnavigation.COUINavigationView;
import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.floatingactionbutton.COUIFloatingButton;
import com.garberex.appcompat.grid.COUIPercentWidthRelativeLayout;
import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.garberex.appcompat.tablayout.COUITabLayout;
import com.garberex.appcompat.textview.COUITextView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.garberex.appcompat.view.COUILinearLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.oplus.aimemory.base.widget.SensitivityViewPager;
import com.oplus.aimemory.business.mainpage.R;
import com.oplus.aimemory.business.mainpage.widget.CloudSyncTopTips;
import com.oplus.aimemory.business.mainpage.widget.CollectionCoverGroupView;
import com.oplus.aimemory.business.mainpage.widget.RoundClipViewGroup;
import com.oplus.anim.EffectiveAnimationView;
import com.oplus.vfxsdk.rsview.COERuntimeShaderView;

/**
 * An instance exists only after a fully successful bind, which is why every public view field can
 * be declared non-null; the fields are final, so a binding never switches to a different view
 * tree.
 */
public final class FragmentMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it holds the same object as panelRootView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EffectiveAnimationView analyzingMindLogoView;

  @NonNull
  public final COUITextView appTitle;

  @NonNull
  public final COUINavigationView bottomBar;

  @NonNull
  public final COUILinearLayout bottomLayout;

  @NonNull
  public final ConstraintLayout clGlobalSession;

  @NonNull
  public final CloudSyncTopTips cloudSyncTips;

  @NonNull
  public final ImageView collectThinkingWaveIv;

  @NonNull
  public final COUITextView collectionContent;

  @NonNull
  public final CollectionCoverGroupView collectionCover;

  @NonNull
  public final COUITextView conversationEnterTips;

  @NonNull
  public final COUIFloatingButton createCollectionBtn;

  @NonNull
  public final COERuntimeShaderView headerBackground;

  @NonNull
  public final RoundClipViewGroup headerBackgroundWrapper;

  @NonNull
  public final COUIRoundImageView headerTipIcon;

  @NonNull
  public final ImageView ivGlobalSession;

  @NonNull
  public final ImageView ivGlobalSessionAnimBg;

  @NonNull
  public final ConstraintLayout layoutAnimGlobalSession;

  @NonNull
  public final ConstraintLayout layoutRecommendCard;

  @NonNull
  public final COUIPercentWidthRelativeLayout layoutRecommendCardGroup;

  @NonNull
  public final AppBarLayout mainAppbar;

  @NonNull
  public final CollapsingToolbarLayout mainCollapsing;

  @NonNull
  public final ConstraintLayout mainCollapsingContent;

  /**
   * Not found by id: bind fills it by casting the root view, so it refers to the same view that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout panelRootView;

  @NonNull
  public final CoordinatorLayout persistBottomSheet;

  @NonNull
  public final COUICardView recommendCardView;

  @NonNull
  public final COUITabLayout tabs;

  @NonNull
  public final COUIToolbar toolbar;

  @NonNull
  public final COUITextView tvMoodContent;

  @NonNull
  public final SensitivityViewPager viewpager;

  /**
   * Stores the arguments unchanged and checks nothing, so the non-null contract rests on bind, the
   * only caller of this constructor in this class.
   */
  private FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull EffectiveAnimationView analyzingMindLogoView, @NonNull COUITextView appTitle,
      @NonNull COUINavigationView bottomBar, @NonNull COUILinearLayout bottomLayout,
      @NonNull ConstraintLayout clGlobalSession, @NonNull CloudSyncTopTips cloudSyncTips,
      @NonNull ImageView collectThinkingWaveIv, @NonNull COUITextView collectionContent,
      @NonNull CollectionCoverGroupView collectionCover,
      @NonNull COUITextView conversationEnterTips,
      @NonNull COUIFloatingButton createCollectionBtn,
      @NonNull COERuntimeShaderView headerBackground,
      @NonNull RoundClipViewGroup headerBackgroundWrapper,
      @NonNull COUIRoundImageView headerTipIcon, @NonNull ImageView ivGlobalSession,
      @NonNull ImageView ivGlobalSessionAnimBg,
      @NonNull ConstraintLayout layoutAnimGlobalSession,
      @NonNull ConstraintLayout layoutRecommendCard,
      @NonNull COUIPercentWidthRelativeLayout layoutRecommendCardGroup,
      @NonNull AppBarLayout mainAppbar, @NonNull CollapsingToolbarLayout mainCollapsing,
      @NonNull ConstraintLayout mainCollapsingContent,
      @NonNull ConstraintLayout panelRootView,
      @NonNull CoordinatorLayout persistBottomSheet,
      @NonNull COUICardView recommendCardView, @NonNull COUITabLayout tabs,
      @NonNull COUIToolbar toolbar, @NonNull COUITextView tvMoodContent,
      @NonNull SensitivityViewPager viewpager) {
    this.rootView = rootView;
    this.analyzingMindLogoView = analyzingMindLogoView;
    this.appTitle = appTitle;
    this.bottomBar = bottomBar;
    this.bottomLayout = bottomLayout;
    this.clGlobalSession = clGlobalSession;
    this.cloudSyncTips = cloudSyncTips;
    this.collectThinkingWaveIv = collectThinkingWaveIv;
    this.collectionContent = collectionContent;
    this.collectionCover = collectionCover;
    this.conversationEnterTips = conversationEnterTips;
    this.createCollectionBtn = createCollectionBtn;
    this.headerBackground = headerBackground;
    this.headerBackgroundWrapper = headerBackgroundWrapper;
    this.headerTipIcon = headerTipIcon;
    this.ivGlobalSession = ivGlobalSession;
    this.ivGlobalSessionAnimBg = ivGlobalSessionAnimBg;
    this.layoutAnimGlobalSession = layoutAnimGlobalSession;
    this.layoutRecommendCard = layoutRecommendCard;
    this.layoutRecommendCardGroup = layoutRecommendCardGroup;
    this.mainAppbar = mainAppbar;
    this.mainCollapsing = mainCollapsing;
    this.mainCollapsingContent = mainCollapsingContent;
    this.panelRootView = panelRootView;
    this.persistBottomSheet = persistBottomSheet;
    this.recommendCardView = recommendCardView;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.tvMoodContent = tvMoodContent;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_main and binds it; when attachToParent is true, parent must be non-null or
   * addView throws NullPointerException.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because LayoutInflater.inflate returns the parent instead of
    // the inflated view when it attaches, and bind needs the layout's own root; parent is still
    // passed so layout parameters are generated from it.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      // Runs after inflation, so the child is added with the parameters the inflater derived from
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required id is looked up under rootView in a fixed order; the first lookup that yields
   * null breaks out of the labelled block with id still holding that value. The block cannot end
   * normally because it ends in a return, so the code after it runs only on failure.
   */
  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Declared outside the block so the failing id survives the break and can be named in the
    // exception.
    int id;
    // The label and the String declared after the block share a name, which Java allows because
    // labels have their own namespace.
    missingId: {
      id = R.id.analyzing_mind_logo_view;
      // findChildViewById returns null when no descendant carries the id; the result is cast to
      // the declared type at this assignment, so a view of another class throws ClassCastException
      // instead of reaching the null check.
      EffectiveAnimationView analyzingMindLogoView = ViewBindings.findChildViewById(rootView, id);
      if (analyzingMindLogoView == null) {
        break missingId;
      }

      id = R.id.app_title;
      COUITextView appTitle = ViewBindings.findChildViewById(rootView, id);
      // The checks follow the alphabetical order of the id names. If both app_title and toolbar
      // were absent, this break fires first with id equal to R.id.app_title, so only app_title
      // appears in the message.
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      COUINavigationView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      COUILinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cl_global_session;
      ConstraintLayout clGlobalSession = ViewBindings.findChildViewById(rootView, id);
      if (clGlobalSession == null) {
        break missingId;
      }

      id = R.id.cloud_sync_tips;
      CloudSyncTopTips cloudSyncTips = ViewBindings.findChildViewById(rootView, id);
      if (cloudSyncTips == null) {
        break missingId;
      }

      id = R.id.collect_thinking_wave_iv;
      ImageView collectThinkingWaveIv = ViewBindings.findChildViewById(rootView, id);
      if (collectThinkingWaveIv == null) {
        break missingId;
      }

      id = R.id.collection_content;
      COUITextView collectionContent = ViewBindings.findChildViewById(rootView, id);
      if (collectionContent == null) {
        break missingId;
      }

      id = R.id.collection_cover;
      CollectionCoverGroupView collectionCover = ViewBindings.findChildViewById(rootView, id);
      if (collectionCover == null) {
        break missingId;
      }

      id = R.id.conversation_enter_tips;
      COUITextView conversationEnterTips = ViewBindings.findChildViewById(rootView, id);
      if (conversationEnterTips == null) {
        break missingId;
      }

      id = R.id.create_collection_btn;
      COUIFloatingButton createCollectionBtn = ViewBindings.findChildViewById(rootView, id);
      if (createCollectionBtn == null) {
        break missingId;
      }

      id = R.id.header_background;
      COERuntimeShaderView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.header_background_wrapper;
      RoundClipViewGroup headerBackgroundWrapper = ViewBindings.findChildViewById(rootView, id);
      if (headerBackgroundWrapper == null) {
        break missingId;
      }

      id = R.id.header_tip_icon;
      COUIRoundImageView headerTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerTipIcon == null) {
        break missingId;
      }

      id = R.id.iv_global_session;
      ImageView ivGlobalSession = ViewBindings.findChildViewById(rootView, id);
      if (ivGlobalSession == null) {
        break missingId;
      }

      id = R.id.iv_global_session_anim_bg;
      ImageView ivGlobalSessionAnimBg = ViewBindings.findChildViewById(rootView, id);
      if (ivGlobalSessionAnimBg == null) {
        break missingId;
      }

      id = R.id.layout_anim_global_session;
      ConstraintLayout layoutAnimGlobalSession = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnimGlobalSession == null) {
        break missingId;
      }

      id = R.id.layout_recommend_card;
      ConstraintLayout layoutRecommendCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommendCard == null) {
        break missingId;
      }

      id = R.id.layout_recommend_card_group;
      COUIPercentWidthRelativeLayout layoutRecommendCardGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommendCardGroup == null) {
        break missingId;
      }

      id = R.id.main_appbar;
      AppBarLayout mainAppbar = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbar == null) {
        break missingId;
      }

      id = R.id.main_collapsing;
      CollapsingToolbarLayout mainCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (mainCollapsing == null) {
        break missingId;
      }

      id = R.id.main_collapsing_content;
      ConstraintLayout mainCollapsingContent = ViewBindings.findChildViewById(rootView, id);
      if (mainCollapsingContent == null) {
        break missingId;
      }

      // The root itself serves as this view, so no lookup or break is needed; if the inflated root
      // were not a ConstraintLayout, this cast would throw ClassCastException before the remaining
      // views are checked.
      ConstraintLayout panelRootView = (ConstraintLayout) rootView;

      id = R.id.persist_bottom_sheet;
      CoordinatorLayout persistBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (persistBottomSheet == null) {
        break missingId;
      }

      id = R.id.recommend_card_view;
      COUICardView recommendCardView = ViewBindings.findChildViewById(rootView, id);
      if (recommendCardView == null) {
        break missingId;
      }

      id = R.id.tabs;
      COUITabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_mood_content;
      COUITextView tvMoodContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMoodContent == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // This is the last required lookup; getting past it means all twenty-eight child lookups
      // returned a view.
      SensitivityViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // rootView is cast again for the first argument and is also passed as panelRootView, so both
      // fields refer to the same ConstraintLayout.
      return new FragmentMainBinding((ConstraintLayout) rootView, analyzingMindLogoView, appTitle,
          bottomBar, bottomLayout, clGlobalSession, cloudSyncTips, collectThinkingWaveIv,
          collectionContent, collectionCover, conversationEnterTips, createCollectionBtn,
          headerBackground, headerBackgroundWrapper, headerTipIcon, ivGlobalSession,
          ivGlobalSessionAnimBg, layoutAnimGlobalSession, layoutRecommendCard,
          layoutRecommendCardGroup, mainAppbar, mainCollapsing, mainCollapsingContent,
          panelRootView, persistBottomSheet, recommendCardView, tabs, toolbar, tvMoodContent,
          viewpager);
    }
    // getResourceName converts the numeric id into its package:type/entry name, so a missing
    // app_title yields a string ending in id/app_title and the message stays readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so neither inflate nor bind
    // declares a checked exception, and callers see the failure at bind time rather than as a
    // later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
