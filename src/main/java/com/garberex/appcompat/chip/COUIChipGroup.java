package com.garberex.appcompat.chip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.garberex.appcompat.animation.dynamicanimation.COUISpringAnimation;
import com.garberex.appcompat.animation.dynamicanimation.COUISpringForce;
import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.edittext.COUIEditText;
import com.garberex.appcompat.log.COUILog;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import com.support.chip.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Flow layout that wraps COUIChip children into rows. It can collapse to mCollapsedMaxRows rows
 * with an expand or collapse button, and it springs its measured height and width toward each new
 * size. mChips holds every chip in order, including chips hidden by collapsing. Hidden chips are
 * also in mHiddenChips and are detached from the view hierarchy. The two buttons are never in
 * mChips.
 */
public class COUIChipGroup extends ViewGroup {
    private static final int DEFAULT_MINIMUM_COLLAPSED_MAX_ROWS = 3;
    private static final String TAG = "COUIChipGroup";

    private static final float DEFAULT_CHIP_GROUP_HEIGHT_CHANG_ANIMATION_RESPONSE = 0.35f;
    private static final float DEFAULT_CHIP_GROUP_HEIGHT_CHANG_ANIMATION_BOUNCE = 0.0f;
    /**
     * Integer.MAX_VALUE stands for "not set". A color or tint equal to that value cannot be told
     * apart from unset when a button is created.
     */
    private static final int INVALID_COLOR = Integer.MAX_VALUE;
    private static final int INVALID_TINT = Integer.MAX_VALUE;

    private COUIChip mExpandChip;
    private COUIChip mCollapseChip;
    private COUISpringAnimation mGroupHeightChangeAnimation;
    private COUISpringAnimation mGroupWidthChangeAnimation;
    private ArrayList<View> mTransitioningViews;

    // Index of the last chip shown on the last row in collapsed mode, -1 otherwise.
    private int mFinalItemIndexWhenCollapsed;

    /**
     * -1 until the first measure. Afterwards it holds the value the springs drive, truncated to
     * int.
     */
    private int mAnimatingHeight;
    private int mAnimatingWidth;
    private int mChipSpacingHorizontal;
    private int mChipSpacingVertical;
    private int mCollapsableButtonIconTint;
    private int mCollapsableButtonBackgroundColor;
    private int mCollapsedMaxRows;
    private int mRowCount;
    private int mFinalWidth;
    private int mFinalHeight;
    private int mDefaultCheckedId;
    private int mEdittextHeight;
    /**
     * Set by the spring end listeners and cleared at the start of onLayout.
     */
    private boolean mSuppressHeightChange;
    private boolean mSuppressWidthChange;
    private boolean mIsCollapseChipAttached;
    private boolean mIsExpandChipAttached;
    private boolean mSingleLine;
    private boolean mIsCollapsable;
    private boolean mIsCollapsed;
    private boolean mEdittextNewLine;
    private boolean mShowEdittext;

    private COUIEditText mEdittext;

    private final ArrayList<COUIChip> mChips;
    /**
     * Subset of mChips that is not attached as children.
     */
    private final HashSet<COUIChip> mHiddenChips;
    /**
     * Filled during onMeasure and emptied at the end of onLayout.
     */
    private final ArrayList<COUIChip> mChipsPendingToHide;
    private final ArrayList<COUIChip> mChipsPendingToShow;

    private final PassThroughHierarchyListener mPassThroughListener;
    private final COUICheckableGroup<COUIChip> mCheckableGroup;
    private OnCheckedStateChangeListener mOnCheckedStateChangeListener;
    private OnChipGroupCollapsableButtonClickListener mOnChipGroupCollapsableButtonClickListener;
    private final int mCollapsableButtonSize;

    /**
     * Scratch buffer reused by getChildMeasuredWidth on every call.
     */
    private final int[] mDrawableSize;

    private ChipGroupLayoutAnimationCallback mChipGroupLayoutAnimationCallback;

    interface ChipController {
        void getDrawingBounds(RectF outRect);

        boolean isChipAnimationRunning();

        void bindController(COUIChipGroup chipGroup);

        void unbindController();

        void updateChipRealBounds(int left, int top, int right, int bottom);

        void forceFinishAllAnimation();

        void resetChipGroupAnimations();

        void updateAttachState(boolean attach, boolean animate);
    }

    public interface OnCheckedStateChangeListener {
        /**
         * Called when the checked state of a chip in the group has changed.
         *
         * @param group The group in which the checked chip has changed
         * @param checkedChips The ids of the checked chips, sorted by child order
         */
        void onCheckedChanged(COUIChipGroup group, List<Integer> checkedChips);
    }

    public interface OnChipGroupCollapsableButtonClickListener {
        /**
         * Called when the expand button is clicked. The {@param mIsCollapsed} state will be set to
         * false automatically.
         */
        default void onExpandButtonClicked() {
        }

        /**
         * Called when the collapse button is clicked. The {@param mIsCollapsed} state will be set to
         * true automatically.
         */
        default void onCollapseButtonClicked() {
        }
    }

    public interface ChipGroupLayoutAnimationCallback {
        /**
         * Called when chip group layout height updates in animation.
         * The {@param extraHeight} stands for the difference between current height and
         * height when measuring.
         */
        default void onAnimatingHeightUpdate(int animatingHeight, int finalHeight, int extraHeight) {
        }

        /**
         * Called when chip group layout width updates in animation.
         * The {@param extraWidth} stands for the difference between current width and
         * width when measuring.
         */
        default void onAnimatingWidthUpdate(int animatingWidth, int finalWidth, int extraWidth) {
        }
    }

    private static final boolean DEBUG = COUILog.LOG_DEBUG
            || COUILog.isLoggable(TAG, Log.DEBUG);

    private static final int DEF_STYLE_RES = R.style.Widget_COUI_COUIChipGroup;

    public COUIChipGroup(Context context) {
        this(context, null);
    }

    public COUIChipGroup(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.couiChipGroupStyle);
    }

    public COUIChipGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, DEF_STYLE_RES);
    }

    public COUIChipGroup(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mSuppressHeightChange = false;
        mSuppressWidthChange = false;
        mIsCollapseChipAttached = false;
        mIsExpandChipAttached = false;
        mEdittextNewLine = false;
        mShowEdittext = false;
        mEdittext = null;
        mEdittextHeight = 0;
        mAnimatingHeight = -1;
        mAnimatingWidth = -1;
        // These must be set before loadFromAttributes, which may create the buttons and read them.
        mCollapsableButtonIconTint = INVALID_TINT;
        mCollapsableButtonBackgroundColor = INVALID_COLOR;
        mFinalItemIndexWhenCollapsed = -1;

        mChips = new ArrayList<>();
        mHiddenChips = new HashSet<>();
        mChipsPendingToHide = new ArrayList<>();
        mChipsPendingToShow = new ArrayList<>();
        mPassThroughListener = new PassThroughHierarchyListener();
        mCheckableGroup = new COUICheckableGroup<>();
        mDrawableSize = new int[2];

        // Attributes are read before initAnimation. The setters reached here only store state and
        // request layout, and the animations are first used in onMeasure.
        loadFromAttributes(context, attrs, defStyleAttr, defStyleRes);
        initAnimation();

        mCollapsableButtonSize = getResources().getDimensionPixelSize(
                R.dimen.coui_chip_group_collapsable_button_size);

        mCheckableGroup.setOnCheckedStateChangeListener(
                checkedIds -> {
                    if (mOnCheckedStateChangeListener != null) {
                        mOnCheckedStateChangeListener.onCheckedChanged(
                                COUIChipGroup.this, mCheckableGroup.getCheckedIdsSortedByChildOrder(
                                        COUIChipGroup.this));
                    }
                });
        // The internal listener is installed once here. The public setOnHierarchyChangeListener
        // only swaps its delegate.
        super.setOnHierarchyChangeListener(mPassThroughListener);
        // ensure a11y can access chip group
        ViewCompat.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        COUIDarkModeUtil.setForceDarkAllow(this, false);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        if (mShowEdittext) {
            mEdittext = new COUIChipGroupEditText(context);
            mEdittextHeight = context.getResources().getDimensionPixelOffset(
                    R.dimen.coui_chip_suggest_style_height);
            mEdittext.setMinHeight(mEdittextHeight);
            addView(mEdittext);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new COUIChipGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new COUIChipGroup.LayoutParams(COUIChipGroup.LayoutParams.WRAP_CONTENT,
                            COUIChipGroup.LayoutParams.WRAP_CONTENT);
    }

    protected ViewGroup.LayoutParams generateCollapsableChipLayoutParams() {
        return new LayoutParams(
                mCollapsableButtonSize,
                mCollapsableButtonSize);
    }


    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams params) {
        return new LayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass, so others are converted and the margins read during
        // measure and layout always exist.
        return super.checkLayoutParams(p) && p instanceof LayoutParams;
    }

    /**
     * Add a chip to this group with anim.
     *
     * @param chip chip to be added
     */
    public void addChip(COUIChip chip) {
        addChip(chip, true);
    }

    /**
     * Add a chip to this group with or without anim.
     *
     * @param chip chip to be added
     * @param animated whether to perform anim operations
     */
    public void addChip(COUIChip chip, boolean animated) {
        addChip(chip, -1, animated);
    }

    /**
     * The chip is bound and its attach state set before addView. A negative or too-large index
     * appends.
     */
    public void addChip(COUIChip chip, int index, boolean animated) {
        chip.bindController(this);
        chip.updateAttachState(true, animated);
        addView(chip, index);
    }

    /**
     * Remove all chips inside this view with anim.
     */
    public void removeAllChips() {
        removeAllChips(true);
    }

    /**
     * Remove all chips inside this view with or without anim.
     *
     * @param animated whether to perform anim operations
     */
    public void removeAllChips(boolean animated) {
        // Hidden chips are not attached, so they are only dropped from the set. Attached chips
        // keep drawing through their hide animation when animated is true.
        for (COUIChip chip : mChips) {
            if (mHiddenChips.contains(chip)) {
                mHiddenChips.remove(chip);
                continue;
            }

            if (animated) {
                startChipTransition(chip);
            }
            chip.updateAttachState(false, animated);
        }

        // A button is attached by showChip at index -1, that is, appended last. removeViews keeps
        // that last child so the visible button stays.
        if (mIsCollapseChipAttached || mIsExpandChipAttached) {
            removeViews(0, getChildCount() - 1);
        } else {
            removeAllViews();
        }
        // Attached chips were already removed from mChips by onViewRemoved. This drops the hidden
        // ones.
        mChips.clear();
    }

    /**
     * Remove a certain chip with specific index from this view with anim.
     *
     * @param index index of the chip to be removed
     */
    public void removeChip(int index) {
        removeChip(index, true);
    }

    /**
     * Remove a certain chip with specific index from this view with or without anim.
     *
     * @param index index of the chip to be removed
     * @param animated whether to perform anim operations
     */
    public void removeChip(int index, boolean animated) {
        // Out-of-range indices are ignored.
        if (index < 0 || index >= mChips.size()) {
            return;
        }

        removeChipInternal(mChips.get(index), animated);
    }

    /**
     * Remove a certain chip from this view with anim.
     *
     * @param chip chip to be removed
     */
    public void removeChip(COUIChip chip) {
        removeChip(chip, true);
    }

    /**
     * Remove a certain chip from this view with or without anim.
     *
     * @param chip chip to be removed
     * @param animated whether to perform anim operations
     */
    public void removeChip(COUIChip chip, boolean animated) {
        removeChipInternal(chip, animated);
    }


    /**
     * Setter for {@link COUIChipGroup#mChipSpacingHorizontal}.
     *
     * @param chipSpacing the new horizontal chip spacing
     */
    public void setChipSpacingHorizontal(int chipSpacing) {
        if (mChipSpacingHorizontal != chipSpacing) {
            mChipSpacingHorizontal = chipSpacing;
            requestLayout();
        }
    }

    public void setChipGroupLayoutAnimationCallback(
            ChipGroupLayoutAnimationCallback callback) {
        mChipGroupLayoutAnimationCallback = callback;
    }

    /**
     * Setter for {@link COUIChipGroup#mChipSpacingVertical}.
     *
     * @param chipSpacing the new vertical chip spacing
     */
    public void setChipSpacingVertical(int chipSpacing) {
        if (mChipSpacingVertical != chipSpacing) {
            mChipSpacingVertical = chipSpacing;
            requestLayout();
        }
    }

    /**
     * Set the new chip spacing value. Both the horizontal / vertical will be set to the same value.
     *
     * @param chipSpacing the new chip spacing value
     */
    public void setChipSpacing(int chipSpacing) {
        setChipSpacingHorizontal(chipSpacing);
        setChipSpacingVertical(chipSpacing);
    }

    /**
     * Setter for {@link COUIChipGroup#setChipSpacingHorizontal}.
     *
     * @param id the id for the new horizontal chip spacing resource
     * @attr ref com.support.chip:chipSpacingHorizontal
     * @see #setChipSpacingHorizontal
     */
    public void setChipSpacingHorizontalResource(int id) {
        setChipSpacingHorizontal(getResources().getDimensionPixelOffset(id));
    }

    /**
     * Setter for {@link COUIChipGroup#setChipSpacingVertical}.
     *
     * @param id the id for the new vertical chip spacing resource
     * @attr ref com.support.chip:chipSpacingVertical
     * @see #setChipSpacingVertical
     */
    public void setChipSpacingVerticalResource(int id) {
        setChipSpacingVertical(getResources().getDimensionPixelOffset(id));
    }

    /**
     * Setter for {@link COUIChipGroup#setChipSpacing}.
     *
     * @param id the id for the new chip spacing resource
     * @attr ref com.support.chip:chipSpacingHorizontal
     * @see #setChipSpacing
     */
    public void setChipSpacingResource(int id) {
        setChipSpacing(getResources().getDimensionPixelOffset(id));
    }

    /**
     * Returns the currently checked chip id.
     *
     * @return Returns the currently checked chip id
     */
    public int getCheckedChipId() {
        return mCheckableGroup.getSingleCheckedId();
    }

    /**
     * Returns the ids of all checked chips, sorted by child order.
     *
     * @return ids of the checked chips
     */
    public List<Integer> getCheckedChipIds() {
        return mCheckableGroup.getCheckedIdsSortedByChildOrder(this);
    }

    /**
     * Clears the selected chip in the group.
     */
    public void clearCheck() {
        mCheckableGroup.clearCheck();
    }

    /**
     * Checks the chip with the id specified in the chip group.
     *
     * @param id chip's id in the chip group to be checked
     */
    public void check(int id) {
        mCheckableGroup.check(id);
    }

    /**
     * Sets the state of "single selection" state of the chip group.
     *
     * @param singleSelection sets true to select only one chip in the chip group
     */
    public void setSingleSelection(boolean singleSelection) {
        mCheckableGroup.setSingleSelection(singleSelection);
    }

    /**
     * Checks whether "single selection" state of the chip group is enable.
     *
     * @return {@code true} if only one chip can be selected, {@code false} otherwise.
     */
    public boolean isSingleSelection() {
        return mCheckableGroup.isSingleSelection();
    }

    /**
     * Checks whether "single line" state of the chip group is enable.
     * Returns {@code true} if only one line for ChipGroup, {@code false} otherwise.
     *
     * @return {@code true} if only one line for ChipGroup, {@code false} otherwise.
     */
    public boolean isSingleLine() {
        return mSingleLine;
    }

    /**
     * Configure single line for this ChipGroup, to make all chips in the same line.
     * Ignored in collapsable mode.
     *
     * @param isSingleLine true to make all chips in one line, other spacing
     *                 attributes will be ignored in this case
     */
    public void setSingleLine(boolean isSingleLine) {
        // Single-line mode and collapsable mode exclude each other, and whichever is enabled first
        // wins. This includes attribute order in loadFromAttributes.
        if (isCollapsable()) {
            COUILog.e(TAG, "collapsable mode!");
            return;
        }

        if (mSingleLine != isSingleLine) {
            mSingleLine = isSingleLine;
            requestLayout();
        }
    }

    /**
     * Sets whether this chip group requires at least one chip to be selected.
     *
     * @param selectionRequired sets true if at least one chip should be selected
     */
    public void setSelectionRequired(boolean selectionRequired) {
        mCheckableGroup.setSelectionRequired(selectionRequired);
    }

    /**
     * Return whether the chip group requires at least one chip to be selected at all times.
     *
     * @return Return {@code true} if the chip group requires at least one chip to be selected,
     * {@code false} otherwise.
     */
    public boolean isSelectionRequired() {
        return mCheckableGroup.isSelectionRequired();
    }

    /**
     * Register a callback to be invoked when the checked state of a chip in this group changes.
     * Refer {@link OnCheckedStateChangeListener#onCheckedChanged(COUIChipGroup, List)}.
     *
     * @param listener the callback to call on checked state change
     * @see OnCheckedStateChangeListener
     */
    public void setOnCheckedStateChangeListener(OnCheckedStateChangeListener listener) {
        mOnCheckedStateChangeListener = listener;
    }

    /**
     * Register a callback to be invoked when specific type button is clicked.
     * Refer {@link OnChipGroupCollapsableButtonClickListener#onCollapseButtonClicked()}
     * or {@link OnChipGroupCollapsableButtonClickListener#onExpandButtonClicked()}.
     *
     * @param listener the callback to call on collapse or expand button click
     * @see OnChipGroupCollapsableButtonClickListener
     */
    public void setOnChipGroupCollapsableButtonClickListener(
                OnChipGroupCollapsableButtonClickListener listener) {
        mOnChipGroupCollapsableButtonClickListener = listener;
    }

    /**
     * Register a callback to be invoked when this group's child was added or removed.
     *
     * @param listener the callback to invoke
     * @see ViewGroup#setOnHierarchyChangeListener
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        mPassThroughListener.delegate = listener;
    }

    public COUIChip getChipAt(int index) {
        return mChips.get(index);
    }

    public int indexOfChips(COUIChip chip) {
        return mChips.indexOf(chip);
    }

    /**
     * Returns the sum of the chips counts maintained by this group, including the hidden ones.
     * Note that this methods will not count the collapsable chip in group.
     *
     * @return count of the chips including the hidden ones
     */
    public int getChipCount() {
        return mChips.size();
    }

    public boolean isChipHidden(COUIChip chip) {
        if (!mChips.contains(chip)) {
            return false;
        }

        return mHiddenChips.contains(chip);
    }

    /**
     * Getter for {@link COUIChipGroup#mChipSpacingHorizontal}.
     *
     * @return horizontal chip spacing
     * @see #setChipSpacingHorizontal
     */
    public int getChipSpacingHorizontal() {
        return mChipSpacingHorizontal;
    }

    /**
     * Getter for {@link COUIChipGroup#mChipSpacingVertical}.
     *
     * @return vertical chip spacing
     * @see #setChipSpacingVertical
     */
    public int getChipSpacingVertical() {
        return mChipSpacingVertical;
    }

    /**
     * Getter for {@link COUIChipGroup#mIsCollapsable}.
     *
     * @return mode of expand or collapse
     * @see #setIsCollapsable
     */
    public boolean isCollapsable() {
        return mIsCollapsable;
    }

    /**
     * Getter for {@link COUIChipGroup#mCollapsedMaxRows}.
     *
     * @return max row when collapsed
     * @see #setCollapsedMaxRows
     */
    public int getCollapsedMaxRows() {
        return mCollapsedMaxRows;
    }

    /**
     * Returns the total count of rows for rendering.
     *
     * @return total count of rows
     */
    public int getRowCount() {
        return mRowCount;
    }

    /**
     * Getter for {@link COUIChipGroup#mIsCollapsed}.
     *
     * @return state of collapse or expand
     */
    public boolean isCollapsed() {
        // mIsCollapsed can stay true after collapsable mode is turned off, so it only counts while
        // collapsable.
        return mIsCollapsable && mIsCollapsed;
    }

    /**
     * Returns the row index the child was laid out in, or -1 if it has none.
     */
    public int getRowIndex(View child) {
        // Written in onLayout for each attached child, with -1 for GONE ones. A chip that is
        // detached keeps the tag from its last layout.
        Object rowIndexTag = child.getTag(R.id.row_index_key);
        if (!(rowIndexTag instanceof Integer)) {
            return -1;
        }
        return (Integer) rowIndexTag;
    }

    /**
     * Setter for {@link COUIChipGroup#mIsCollapsed}.
     *
     * @param isCollapsed new collapsed state
     */
    public void setIsCollapsed(boolean isCollapsed) {
        // Routed through collapse and expand so the click listener fires just as for a button tap.
        if (isCollapsed != mIsCollapsed) {
            if (isCollapsed) {
                collapse();
            } else {
                expand();
            }
        } else {
            COUILog.w(TAG, "ChipGroup already "
                    + (mIsCollapsed ? "collapsed!" : "expanded"));
        }
    }

    /**
     * Setter for {@link COUIChipGroup#mIsCollapsable}.
     *
     * @param isCollapsable whether collapsable or not
     */
    public void setIsCollapsable(boolean isCollapsable) {
        if (isSingleLine()) {
            COUILog.e(TAG, "Single line mode! Cannot set collapsable mode!");
            return;
        }

        // The buttons are created once and kept when the mode is turned off. The next measure
        // queues any attached button for hiding.
        if (mIsCollapsable != isCollapsable) {
            mIsCollapsable = isCollapsable;
            if (isCollapsable) {
                if (mExpandChip == null) {
                    mExpandChip = createCollapsableChip(false);
                }
                if (mCollapseChip == null) {
                    mCollapseChip = createCollapsableChip(true);
                }
            }
            requestLayout();
        }
    }

    /**
     * Setter for {@link COUIChipGroup#mCollapsedMaxRows}.
     * It controls the maximum count of rows shown in collapsed state.
     *
     * @param minLinesNum maximum count of rows when collapsed
     */
    public void setCollapsedMaxRows(int minLinesNum) {
        if (minLinesNum <= 0) {
            throw new IllegalArgumentException("collapsedMaxRows must be greater than 0");
        }
        if (mCollapsedMaxRows != minLinesNum) {
            mCollapsedMaxRows = minLinesNum;
            // The row limit only changes the layout in collapsable mode.
            if (mIsCollapsable) {
                requestLayout();
            }
        }
    }

    /**
     * Setter for the background color of the collapse and expand buttons.
     *
     * @param bgColor specified color for button background
     */
    public void setCollapsableButtonBackgroundColor(int bgColor) {
        mCollapsableButtonBackgroundColor = bgColor;
        if (mExpandChip != null) {
            mExpandChip.setUncheckedBackgroundColor(bgColor);
        }

        if (mCollapseChip != null) {
            mCollapseChip.setUncheckedBackgroundColor(mCollapsableButtonBackgroundColor);
        }
    }

    /**
     * Setter for the icon tint of the collapse and expand buttons.
     *
     * @param tint specified color for button icon tint
     */
    public void setCollapsableButtonIconTint(int tint) {
        mCollapsableButtonIconTint = tint;
        if (mExpandChip != null && mExpandChip.getChipIcon() != null) {
            mExpandChip.getChipIcon().setColorFilter(mCollapsableButtonIconTint,
                    PorterDuff.Mode.SRC_IN);
        }
        if (mCollapseChip != null && mCollapseChip.getChipIcon() != null) {
            mCollapseChip.getChipIcon().setColorFilter(mCollapsableButtonIconTint,
                    PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mShowEdittext && (child == mEdittext)) {
            super.addView(mEdittext, index, params);
        }
        if (!(child instanceof COUIChip)) {
            COUILog.e(TAG, "Child must be a COUIChip!");
            return;
        }

        // Adding a chip already in mChips is a no-op, so mChips never holds duplicates.
        if (mChips.contains((COUIChip) child)) {
            COUILog.e(TAG, "addView: chip already exists!");
            return;
        }

        // For example, with 4 chips an index of 9 or -1 becomes 4, that is, append.
        if (index > mChips.size() || index < 0) {
            index = mChips.size();
        }
        mChips.add(index, (COUIChip) child);
        ((COUIChip) child).bindController(this);

        int indexInChildren = index;
        if (mHiddenChips.contains(child)) {
            indexInChildren = indexInChildren(indexInChildren);
        }

        // A chip placed past the last chip visible while collapsed is tracked in mChips and
        // mHiddenChips but not attached. onMeasure attaches it when it fits.
        if (mFinalItemIndexWhenCollapsed != -1
                && indexInChildren > mFinalItemIndexWhenCollapsed) {
            mHiddenChips.add((COUIChip) child);

            // ensure layoutParams is set
            child.setLayoutParams(params);
            return;
        }

        super.addView(child, indexInChildren, params);
        if (mShowEdittext) {
            bringChildToFront(mEdittext);
        }
    }

    /**
     * Returns index unchanged unless collapsed with hidden chips. Otherwise it walks the attached
     * children in order, matching each to its position in mChips, and stops at the first position
     * at or after index. It returns mChips.size() when a child is not found in mChips.
     */
    private int indexInChildren(int index) {
        int startIndex = 0;
        if (!(mIsCollapsable && mIsCollapsed) || mHiddenChips.isEmpty()) {
            return index;
        }

        int currentIndex = startIndex;
        for (int i = startIndex; i < getChildCount(); i++) {
            while (currentIndex < mChips.size()
                    && mChips.get(currentIndex) != getChildAt(i)) {
                currentIndex++;
            }

            if (currentIndex == mChips.size()) {
                return currentIndex;
            }

            if (currentIndex >= index) {
                break;
            }
        }

        if (currentIndex != index) {
            COUILog.w(TAG, "addView index changed from " + index + " to " + currentIndex);
        }
        return currentIndex;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        if (child == mCollapseChip) {
            mIsCollapseChipAttached = true;
        }

        if (child == mExpandChip) {
            mIsExpandChipAttached = true;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);

        // hideChip adds a chip to mHiddenChips before detaching it, so collapsing keeps the chip
        // in mChips. Every other removal drops the chip.
        if (child instanceof COUIChip && !mHiddenChips.contains(child)) {
            mChips.remove((COUIChip) child);
        }

        if (child == mCollapseChip) {
            mIsCollapseChipAttached = false;
        }

        if (child == mExpandChip) {
            mIsExpandChipAttached = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applied here, after inflated children were added and registered with mCheckableGroup
        // through the hierarchy listener.
        if (mDefaultCheckedId != View.NO_ID) {
            mCheckableGroup.check(mDefaultCheckedId);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        AccessibilityNodeInfoCompat infoCompat = AccessibilityNodeInfoCompat.wrap(info);
        // Only single-line mode reports a column count, since all chips then share one row.
        final int columnCount = isSingleLine() ? getChipCount() : -1;
        // selection mode: 1 for single, 2 for multiple
        infoCompat.setCollectionInfo(AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
                getRowCount(), columnCount, false, isSingleSelection() ? 1 : 2));
    }

    void onChipShowAnimationEnd(ChipController controller) {
        // The transition ends only when no animation of the chip is still running.
        if (controller.isChipAnimationRunning()) {
            return;
        }

        if (controller instanceof COUIChip) {
            endChipTransition((COUIChip) controller);
        }
    }

    void onChipHideAnimationEnd(ChipController controller) {
        if (controller instanceof COUIChip) {
            endChipTransition((COUIChip) controller);
            controller.forceFinishAllAnimation();

            // A chip that is only hidden by collapsing stays bound. Only chips that are no longer
            // in mChips are unbound.
            if (!mChips.contains((COUIChip) controller)) {
                controller.unbindController();
            }
        }
    }

    private void removeChipInternal(COUIChip chip, boolean animated) {
        if (chip == null) {
            return;
        }

        mChips.remove(chip);
        // A hidden chip is not attached, so removing it from both collections is enough.
        if (mHiddenChips.contains(chip)) {
            mHiddenChips.remove(chip);
            return;
        }

        // startViewTransition keeps the chip drawn after removeView until endChipTransition, so
        // the hide animation stays visible.
        if (animated) {
            startChipTransition(chip);
        }

        chip.updateAttachState(false, animated);
        removeView(chip);
    }

    private void collapse() {
        if (mIsCollapsable && !mIsCollapsed) {
            performCollapseButtonClick();
        } else {
            COUILog.w(TAG, "ChipGroup can not collapse: "
                    + (mIsCollapsable ? "Already collapse!" : "Not collapsable!"));
        }
    }

    private void expand() {
        if (mIsCollapsable && mIsCollapsed) {
            performExpandButtonClick();
        } else {
            COUILog.w(TAG, "ChipGroup can not expand: "
                    + (mIsCollapsable ? "Already expanded!" : "Not collapsable!"));
        }
    }

    private void startChipTransition(COUIChip chip) {
        if (mTransitioningViews == null) {
            mTransitioningViews = new ArrayList<>();
        }

        // Each chip is started at most once, so one end call always matches.
        if (!mTransitioningViews.contains(chip)) {
            mTransitioningViews.add(chip);
            startViewTransition(chip);
        }
    }

    private void endChipTransition(COUIChip chip) {
        if (mTransitioningViews == null) {
            mTransitioningViews = new ArrayList<>();
        }
        mTransitioningViews.remove(chip);
        endViewTransition(chip);
    }

    private void loadFromAttributes(Context context, AttributeSet attrs,
                                    int defStyleAttr, int defStyleRes) {
        TypedArray a =
                context
                        .getTheme()
                        .obtainStyledAttributes(
                                attrs,
                                R.styleable.COUIChipGroup,
                                defStyleAttr,
                                defStyleRes);

        final int chipSpacing = a.getDimensionPixelSize(R.styleable.COUIChipGroup_chipSpacing, 0);
        setChipSpacingVertical(
                a.getDimensionPixelSize(R.styleable.COUIChipGroup_chipSpacingVertical, chipSpacing));
        setChipSpacingHorizontal(
                a.getDimensionPixelSize(
                        R.styleable.COUIChipGroup_chipSpacingHorizontal, chipSpacing));

        setSingleLine(a.getBoolean(R.styleable.COUIChipGroup_singleLine, false));
        setSingleSelection(a.getBoolean(R.styleable.COUIChipGroup_singleSelection, false));
        setSelectionRequired(a.getBoolean(R.styleable.COUIChipGroup_selectionRequired, false));
        mDefaultCheckedId = a.getResourceId(R.styleable.COUIChipGroup_checkedChip, View.NO_ID);

        setIsCollapsable(a.getBoolean(R.styleable.COUIChipGroup_isCollapsable, false));
        setIsCollapsed(a.getBoolean(R.styleable.COUIChipGroup_isCollapsed, false));
        setCollapsedMaxRows(a.getInteger(R.styleable.COUIChipGroup_collapsedMaxRows,
                DEFAULT_MINIMUM_COLLAPSED_MAX_ROWS));

        a.recycle();
    }

    private void initAnimation() {
        final FloatPropertyCompat<COUIChipGroup> chipGroupAnimatingHeightProperty =
                new FloatPropertyCompat<COUIChipGroup>("ChipGroupAnimatorImpl") {
                    @Override
                    public float getValue(COUIChipGroup object) {
                        return object.getAnimatingHeight();
                    }

                    @Override
                    public void setValue(COUIChipGroup object, float value) {
                        object.setAnimatingHeight(value);
                    }
                };

        COUISpringForce springForceHeight = new COUISpringForce();
        springForceHeight.setResponse(DEFAULT_CHIP_GROUP_HEIGHT_CHANG_ANIMATION_RESPONSE);
        springForceHeight.setBounce(DEFAULT_CHIP_GROUP_HEIGHT_CHANG_ANIMATION_BOUNCE);

        mGroupHeightChangeAnimation = new COUISpringAnimation(this,
                chipGroupAnimatingHeightProperty);
        mGroupHeightChangeAnimation.setSpring(springForceHeight);

        // See the height listener for the matching width behavior.
        mGroupHeightChangeAnimation.addEndListener((animation, canceled, value, velocity) -> {
            // If the spring stopped away from the laid-out height, the next measure reports the
            // final height exactly. The callback is given an extra of 0 for this final step.
            final int animatedHeight = (int) getAnimatingHeight();
            if (animatedHeight != getHeight()) {
                mSuppressHeightChange = true;
                if (mChipGroupLayoutAnimationCallback != null) {
                    mChipGroupLayoutAnimationCallback.onAnimatingHeightUpdate(mAnimatingHeight,
                            mFinalHeight, 0);
                }
                requestLayout();
            }
        });

        final FloatPropertyCompat<COUIChipGroup> chipGroupAnimatingWidthProperty =
                new FloatPropertyCompat<COUIChipGroup>("ChipGroupAnimatorImpl") {
                    @Override
                    public float getValue(COUIChipGroup object) {
                        return object.getAnimatingWidth();
                    }

                    @Override
                    public void setValue(COUIChipGroup object, float value) {
                        object.setAnimatingWidth(value);
                    }
                };

        COUISpringForce springForceWidth = new COUISpringForce();
        springForceWidth.setResponse(DEFAULT_CHIP_GROUP_HEIGHT_CHANG_ANIMATION_RESPONSE);
        springForceWidth.setBounce(DEFAULT_CHIP_GROUP_HEIGHT_CHANG_ANIMATION_BOUNCE);

        mGroupWidthChangeAnimation = new COUISpringAnimation(this,
                chipGroupAnimatingWidthProperty);
        mGroupWidthChangeAnimation.setSpring(springForceWidth);

        // Same as the height listener, but for width.
        mGroupWidthChangeAnimation.addEndListener((animation, canceled, value, velocity) -> {
            final int animatedWidth = (int) getAnimatingWidth();
            if (animatedWidth != getWidth()) {
                mSuppressWidthChange = true;
                if (mChipGroupLayoutAnimationCallback != null) {
                    mChipGroupLayoutAnimationCallback.onAnimatingWidthUpdate(mAnimatingWidth,
                            mFinalWidth, 0);
                }
                requestLayout();
            }
        });
    }

    private float getAnimatingHeight() {
        return mAnimatingHeight;
    }

    private float getAnimatingWidth() {
        return mAnimatingWidth;
    }

    private void performCollapseButtonClick() {
        mIsCollapsed = true;

        if (mOnChipGroupCollapsableButtonClickListener != null) {
            mOnChipGroupCollapsableButtonClickListener.onCollapseButtonClicked();
        }
        requestLayout();
    }

    private void performExpandButtonClick() {
        mIsCollapsed = false;

        if (mOnChipGroupCollapsableButtonClickListener != null) {
            mOnChipGroupCollapsableButtonClickListener.onExpandButtonClicked();
        }
        requestLayout();
    }

    private COUIChip createCollapsableChip(boolean isCollapseChip) {
        // use custom-defined theme suggestion style
        final COUIChip chip =
                new COUIChip(
                        getContext(),
                        null,
                        R.attr.couiChipStyle,
                        R.style.Widget_COUI_Chip_Suggestion_Collapsable);

        chip.setId(isCollapseChip ? R.id.coui_chip_group_collapse_button :
                R.id.coui_chip_group_expand_button);

        Drawable icon = ResourcesCompat.getDrawable(getResources(),
                isCollapseChip ?
                        R.drawable.ic_chip_collapse :
                        R.drawable.ic_chip_expand,
                getContext().getTheme());
        // The tint is applied to the drawable before it is set on the chip. An unset tint leaves
        // the icon as loaded.
        if (icon != null && mCollapsableButtonIconTint != INVALID_TINT) {
            icon.setColorFilter(mCollapsableButtonIconTint,
                    PorterDuff.Mode.SRC_IN);
        }

        if (mCollapsableButtonBackgroundColor != INVALID_COLOR) {
            chip.setUncheckedBackgroundColor(mCollapsableButtonBackgroundColor);
        }

        chip.setChipIcon(icon);
        chip.setChipIconVisible(true);
        // The button is bound but never added to mChips. A click flips mIsCollapsed and requests
        // layout, and onMeasure then swaps the buttons.
        chip.bindController(this);
        chip.setOnClickListener(
                isCollapseChip
                        ? (v) -> performCollapseButtonClick()
                        : (v) -> performExpandButtonClick());
        return chip;
    }

    private void setAnimatingHeight(float animatingHeight) {
        mAnimatingHeight = (int) animatingHeight;
        if (mChipGroupLayoutAnimationCallback != null) {
            // The extra is zero or negative. For example, animating at 80 with a current height of
            // 120 gives -40.
            mChipGroupLayoutAnimationCallback.onAnimatingHeightUpdate(mAnimatingHeight,
                    mFinalHeight, mAnimatingHeight - Math.max(mAnimatingHeight, getHeight()));
        }
        invalidate();
    }

    private void setAnimatingWidth(float animatingWidth) {
        mAnimatingWidth = (int) animatingWidth;
        if (mChipGroupLayoutAnimationCallback != null) {
            mChipGroupLayoutAnimationCallback.onAnimatingWidthUpdate(mAnimatingWidth,
                    mFinalWidth, getRtlCoefficient() * (mAnimatingWidth - Math.max(mAnimatingWidth,
                            getWidth())));
        }
        invalidate();
    }

    private boolean showChip(COUIChip chip, int indexInAll, ViewGroup.LayoutParams params) {
        // A button can be shown only while detached, and any other chip only if it was in
        // mHiddenChips. In every other case false is returned with no change.
        if (!(chip == mCollapseChip && !mIsCollapseChipAttached)
                && !(chip == mExpandChip && !mIsExpandChipAttached)
                && !mHiddenChips.remove(chip)) {
            return false;
        }

        // Ends any pending hide transition of the same chip before attaching it again.
        // addViewInLayout attaches without requesting another layout.
        endChipTransition(chip);
        addViewInLayout(chip, indexInAll, params, true);
        return true;
    }

    private boolean hideChip(COUIChip chip) {
        // A button can be hidden only while attached, and any other chip only if it was not
        // already hidden. In every other case false is returned.
        if (!(chip == mCollapseChip && mIsCollapseChipAttached)
                && !(chip == mExpandChip && mIsExpandChipAttached)
                && !mHiddenChips.add(chip)) {
            return false;
        }

        // The transition starts before the detach so the chip keeps drawing while its hide
        // animation runs.
        startChipTransition(chip);
        removeViewInLayout(chip);
        return true;
    }

    private boolean isRtl() {
        return ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Measures in two phases. The first phase packs mChips into rows to find the target size and
     * which chips collapsing cuts off. The second decides which buttons and chips to queue for
     * showing or hiding in onLayout, and feeds the target size to the spring animations. The size
     * it reports never shrinks below the current size until the spring's end listener sets a
     * suppress flag.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        boolean widthChanged = false;

        final int maximumAllowedSize;
        // With UNSPECIFIED width the limit is Integer.MAX_VALUE, so no chip ever wraps.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            maximumAllowedSize = widthSize;
        } else {
            maximumAllowedSize = Integer.MAX_VALUE;
        }

        int rowRight = getPaddingLeft();
        int rowTop = getPaddingTop();
        final int maximumAllowedRight = maximumAllowedSize - getPaddingRight();

        // Recomputed on every pass. addView reads it to decide whether a newly added chip starts
        // out hidden.
        mFinalItemIndexWhenCollapsed = -1;
        int rowBottom = rowTop;
        int rowCount = 1;
        int maxItemWidth = 0;
        boolean isRowCountOverLimit = false;
        int collapsedRowWidth = 0;
        int i = 0;
        for (; i < getChipCount(); i++) {
            final COUIChip child = getChipAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }
            // Forces the following measureChild to measure again even when the specs are
            // unchanged, so margin and size changes of the chip are picked up.
            child.forceLayout();
            int childLeftMargin = 0;
            int childRightMargin = 0;

            // Measure the child to account for its margin changes.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();

            if (childLayoutParams instanceof COUIChipGroup.LayoutParams) {
                final COUIChipGroup.LayoutParams marginLayoutParams =
                        (COUIChipGroup.LayoutParams) childLayoutParams;
                childLeftMargin = marginLayoutParams.leftMargin;
                childRightMargin = marginLayoutParams.rightMargin;
            }

            // In collapsed mode this test runs before the wrap test. A chip that does not fit
            // beside the expand button on the last allowed row ends the loop, so rows never exceed
            // mCollapsedMaxRows. For example, with rowRight 200, a chip of 80, spacing 8, a button
            // of 36 and an allowed right of 320, the total is 324 > 320, so this chip and every
            // later one are cut.
            if (mIsCollapsable
                    && mIsCollapsed
                    && rowCount == mCollapsedMaxRows) {
                if (rowRight
                        + childLeftMargin
                        + getChildMeasuredWidth(child)
                        + childRightMargin
                        + mChipSpacingHorizontal
                        + mCollapsableButtonSize
                        > maximumAllowedRight) {
                    // No room for this chip and the expand button on the last collapsed row.
                    rowRight += mCollapsableButtonSize + mChipSpacingHorizontal;
                    isRowCountOverLimit = true;
                    break;
                }
                // Only chips on the last allowed row record this index. If the collapsed group
                // needs fewer rows, it stays -1 and nothing is cut.
                mFinalItemIndexWhenCollapsed = i;
                // Measured past this chip's end and spacing, so the reported width always leaves
                // room for the expand button after the last chip kept.
                collapsedRowWidth = rowRight + childLeftMargin + getChildMeasuredWidth(child)
                        + childRightMargin + mChipSpacingHorizontal + mCollapsableButtonSize;
            }

            // Wrap to the next row when the chip does not fit in the current one.
            if ((rowRight + childLeftMargin + getChildMeasuredWidth(child) > maximumAllowedRight)
                    && (!isSingleLine())) {
                // Being over the row limit is what later brings in the collapse button while
                // expanded. Without collapsable mode the flag has no effect.
                rowCount++;
                if (rowCount > mCollapsedMaxRows) {
                    isRowCountOverLimit = true;
                }
                rowRight = getPaddingLeft();
                rowTop = mChipSpacingVertical + rowBottom;
            }

            final int childRight =
                    rowRight + childLeftMargin + getChildMeasuredWidth(child);
            rowBottom = Math.max(child.getMeasuredHeight() + rowTop, rowBottom);
            maxItemWidth = Math.max(childRight, maxItemWidth);

            // rowRight always includes the spacing after the chip just placed, and the collapse
            // button checks below rely on that.
            rowRight += childLeftMargin + childRightMargin + getChildMeasuredWidth(
                    child) + mChipSpacingHorizontal;

            // Reserve space for the collapse button after the last chip.
            if (i == (getChipCount() - 1)) {
                if (mIsCollapsable && !mIsCollapsed && isRowCountOverLimit) {
                    // For example, with rowRight 270 including spacing, a button of 36 and an
                    // allowed right of 320, 306 ≤ 320, so the collapse button shares the last row.
                    // Otherwise a whole extra row of button height plus spacing is added.
                    if (rowRight + mCollapsableButtonSize <= maximumAllowedRight) {
                        //make space for collapse button since last line has space for more button.
                        maxItemWidth = rowRight + mCollapsableButtonSize;
                        rowRight += mChipSpacingHorizontal + mCollapsableButtonSize;
                    } else {
                        //line break because of no space left to place collapse button, thus
                        //make space for collapse button on a new line.
                        maxItemWidth = Math.max(maxItemWidth + childRightMargin,
                                mCollapsableButtonSize);
                        rowBottom += mChipSpacingVertical + mCollapsableButtonSize;

                        rowRight = getPaddingLeft() + mCollapsableButtonSize
                                + mChipSpacingHorizontal;
                    }
                } else {
                    maxItemWidth += childRightMargin;
                }
            }

            // Chips cut off while collapsed are not attached. When a later pass lets them fit,
            // they are queued to be attached and animated in by onLayout.
            if (indexOfChild(child) == -1) {
                if (mHiddenChips.contains(child)
                        && !mChipsPendingToShow.contains(child)
                    && mIsCollapsable) {
                    mChipsPendingToShow.add(child);
                }
            }
        }

        // Exactly one button is queued to show at a time. Expanded and over the limit shows
        // collapse, collapsed and over the limit shows expand, and in every other case both
        // attached buttons are queued to hide.
        if (isCollapsable() && !isCollapsed() && isRowCountOverLimit) {
            // The buttons are created without layout params, so they get a square of
            // mCollapsableButtonSize the first time they are needed.
            if (mCollapseChip.getLayoutParams() == null) {
                mCollapseChip.setLayoutParams(generateCollapsableChipLayoutParams());
            }
            measureChild(mCollapseChip, widthMeasureSpec, heightMeasureSpec);

            if (mIsExpandChipAttached && !mChipsPendingToHide.contains(mExpandChip)) {
                mChipsPendingToHide.add(mExpandChip);
            }
            if (!mIsCollapseChipAttached && !mChipsPendingToShow.contains(mCollapseChip)) {
                mChipsPendingToShow.add(mCollapseChip);
            }
        } else if (isCollapsable() && isCollapsed() && isRowCountOverLimit) {
            if (mExpandChip.getLayoutParams() == null) {
                mExpandChip.setLayoutParams(generateCollapsableChipLayoutParams());
            }
            measureChild(mExpandChip, widthMeasureSpec, heightMeasureSpec);

            if (!mIsExpandChipAttached && !mChipsPendingToShow.contains(mExpandChip)) {
                mChipsPendingToShow.add(mExpandChip);
            }
            if (mIsCollapseChipAttached && !mChipsPendingToHide.contains(mCollapseChip)) {
                mChipsPendingToHide.add(mCollapseChip);
            }
        } else {
            if (mIsExpandChipAttached && !mChipsPendingToHide.contains(mExpandChip)) {
                mChipsPendingToHide.add(mExpandChip);
            }

            if (mIsCollapseChipAttached && !mChipsPendingToHide.contains(mCollapseChip)) {
                mChipsPendingToHide.add(mCollapseChip);
            }
        }

        // When nothing was cut, i equals the chip count and no chip is hidden. For example, with
        // 10 chips and the last kept index at 6, chips 7 to 9 are hidden.
        final int indexToHide = (mFinalItemIndexWhenCollapsed == -1)
                ? i : (mFinalItemIndexWhenCollapsed + 1);

        // Account for padding too.
        maxItemWidth = Math.max(maxItemWidth, collapsedRowWidth) + getPaddingRight();
        rowBottom += getPaddingBottom();

        // For example, in AT_MOST 300 with content of 420, the result is 300.
        int finalWidth = getMeasuredDimension(widthSize, widthMode, maxItemWidth);
        if (mShowEdittext) {
            if (mEdittext.isAttachedToWindow()) {
                int lastWidth = mEdittext.getWidth();
                mEdittextNewLine = false;
                ((COUIChipGroupEditText) mEdittext).ensureMinWidth();
                mEdittext.measure(
                        MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
                if (isSingleLine()) {
                    finalWidth += mChipSpacingHorizontal + mEdittext.getMeasuredWidth();
                    if (mChips.isEmpty()) {
                        rowBottom += mEdittext.getMeasuredHeight();
                    }
                } else {
                    if (mEdittext.getMeasuredWidth() >
                            finalWidth - getPaddingRight() -
                                    rowRight - ((COUIChipGroupEditText) mEdittext).getEdittextMinWidth()) {
                        if (mEdittext.isSingleLine()) {
                            mEdittext.setSingleLine(false);
                            mEdittext.setMinHeight(mEdittextHeight);
                        }
                        mEdittext.measure(
                                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) -
                                        getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
                        mEdittextNewLine = true;
                        rowBottom += mEdittext.getMeasuredHeight() + mChipSpacingVertical;
                    } else {
                        if (!mEdittext.isSingleLine()) {
                            mEdittext.setSingleLine(true);
                            mEdittext.setMinHeight(mEdittextHeight);
                        }
                        mEdittext.measure(
                                MeasureSpec.makeMeasureSpec(finalWidth - getPaddingRight() - rowRight, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
                    }
                }
                // When the edit text changes width, the group width is set at once instead of
                // being sprung.
                widthChanged = ((lastWidth != mEdittext.getMeasuredWidth()) ? true : false);
            }
        }
        final int finalHeight = getMeasuredDimension(heightSize, heightMode, rowBottom);

        // -1 means this is the first measure, so the height is set directly without animating.
        if (getAnimatingHeight() == -1) {
            setAnimatingHeight(finalHeight);
        } else {
            if (mFinalHeight != finalHeight) {
                mGroupHeightChangeAnimation.animateToFinalPosition(finalHeight);
                // While growing, the callback is told at once with a zero or negative extra. For
                // example, animating at 100 with a target of 160 reports an extra of -60.
                if (mChipGroupLayoutAnimationCallback != null && finalHeight > getAnimatingHeight()) {
                    mChipGroupLayoutAnimationCallback.onAnimatingHeightUpdate(mAnimatingHeight,
                            finalHeight, mAnimatingHeight - Math.max(mAnimatingHeight, finalHeight));
                }
            }
        }
        mFinalHeight = finalHeight;

        if (getAnimatingWidth() != -1 && !widthChanged) {
            if (mFinalWidth != finalWidth) {
                mGroupWidthChangeAnimation.animateToFinalPosition(finalWidth);
                if (mChipGroupLayoutAnimationCallback != null && finalWidth > getAnimatingWidth()) {
                    mChipGroupLayoutAnimationCallback.onAnimatingWidthUpdate(mAnimatingWidth,
                            finalWidth, getRtlCoefficient() * (mAnimatingWidth - Math.max(mAnimatingWidth,
                            finalWidth)));
                }
            }
        } else {
            setAnimatingWidth(finalWidth);
        }
        mFinalWidth = finalWidth;

        // The spring end listeners set these flags, so this pass reports the final size exactly.
        // Ordinary passes report the larger of the target and the current size, so the group never
        // shrinks before its spring has run.
        if (!mSuppressHeightChange && !mSuppressWidthChange) {
            for (int j = getChipCount() - 1; j >= indexToHide; j--) {
                final COUIChip chip = getChipAt(j);
                if (chip.getVisibility() == GONE) {
                    continue;
                }

                if (!mHiddenChips.contains(chip)) {
                    // Walking j downward and inserting at 0 leaves these chips in ascending order
                    // ahead of any queued buttons. Entries already hidden are dropped again in
                    // onLayout when hideChip returns false.
                    mChipsPendingToHide.add(0, chip);
                }
            }

            // For example, a target of 120 with a current height of 200 measures 200 while the
            // spring pulls the animating height down to 120.
            final int minHeight = finalHeight < getHeight() ? getHeight() : finalHeight;
            final int minWidth = finalWidth < getWidth() ? getWidth() : finalWidth;
            setMeasuredDimension(minWidth, minHeight);
        } else {
            setMeasuredDimension(finalWidth, finalHeight);
        }
    }

    public EditText getEdittext() {
        return mEdittext;
    }

    private void updateBounds(COUIChip chip) {
        if (chip != null) {
            chip.updateChipRealBounds(chip.getLeft(), chip.getTop(), chip.getRight(), chip.getBottom());
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Clears the flags so the next measure goes back to the never-shrink rule.
        mSuppressHeightChange = false;
        mSuppressWidthChange = false;

        // mRowCount reflects attached children only; hidden chips do not count.
        if (getChildCount() == 0) {
            mRowCount = 0;
        } else {
            mRowCount = 1; // more than zero children, must contain one row at least
        }
        final boolean isRtl =
                ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;

        // Shows run before hides, and each loop drops chips whose state did not change. The
        // updateAttachState calls at the end therefore only animate real transitions.
        if (!mChipsPendingToShow.isEmpty()) {
            for (final Iterator<COUIChip> hiddenChip = mChipsPendingToShow.iterator();
                 hiddenChip.hasNext(); ) {
                final COUIChip chip = hiddenChip.next();

                if (!showChip(chip, indexOfChips(chip), chip.getLayoutParams())) {
                    hiddenChip.remove();
                }
            }
        }

        if (!mChipsPendingToHide.isEmpty()) {
            for (final Iterator<COUIChip> expandChip = mChipsPendingToHide.iterator();
                 expandChip.hasNext(); ) {
                final COUIChip chip = expandChip.next();
                // The leaving chip is laid out again at its measured width, keeping its start edge
                // (the right edge in RTL), before it is detached. Its hide transition then draws
                // at the correct size.
                if (isRtl) {
                    chip.layout(
                            (chip.getRight()) - getChildMeasuredWidth(chip),
                            chip.getTop(),
                            chip.getRight(),
                            chip.getBottom());
                } else {
                    chip.layout(
                            (chip.getLeft()),
                            chip.getTop(),
                            chip.getLeft() + getChildMeasuredWidth(chip),
                            chip.getBottom());
                }
                if (!hideChip(chip)) {
                    expandChip.remove();
                }
            }
        }

        final int rowStart = isRtl ? getPaddingRight() : getPaddingLeft();
        final int rowEnd = isRtl ? getPaddingLeft() : getPaddingRight();
        int rowTop = getPaddingTop();
        final int maxWidth = r - l - rowEnd;
        final int childCount = getChildCount();
        int rowWidth = rowStart;
        int rowBottom = rowTop;
        // Layout each child passing through our policy.
        for (int j = 0; j < childCount; j++) {
            final View child = getChildAt(j);
            // The edit text is placed after the chips, on their last row or on a new one.
            if (child == mEdittext) {
                continue;
            }
            if (child.getVisibility() == GONE) {
                // Clears the row index, since this child may have been on a row before and the
                // visibility state may have just changed.
                child.setTag(R.id.row_index_key, -1);
                continue;
            }

            int childStartMargin = 0;
            int childEndMargin = 0;

            ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
            if (childLayoutParams instanceof COUIChipGroup.LayoutParams) {
                COUIChipGroup.LayoutParams marginLp =
                        (COUIChipGroup.LayoutParams) childLayoutParams;
                childStartMargin = MarginLayoutParamsCompat.getMarginStart(marginLp);
                childEndMargin = MarginLayoutParamsCompat.getMarginEnd(marginLp);
            }

            // Same wrap rule as onMeasure. The start margin and width must fit, while the end
            // margin and spacing are not counted.
            if (!isSingleLine()
                    && rowWidth + childStartMargin + getChildMeasuredWidth(child) > maxWidth) {
                rowTop = mChipSpacingVertical + rowBottom;
                mRowCount++;
                rowWidth = rowStart;
            }

            // Row indices are 0-based. getRowIndex reads them back.
            child.setTag(R.id.row_index_key, mRowCount - 1);

            final int childStart = rowWidth + childStartMargin;
            final int childEnd = childStart + child.getMeasuredWidth();
            rowBottom = rowTop + child.getMeasuredHeight();

            if (isRtl) {
                child.layout(
                        maxWidth - childEnd, rowTop, maxWidth - rowWidth - childStartMargin,
                        rowBottom);
            } else {
                child.layout(childStart, rowTop, childEnd, rowBottom);
            }

            if (child instanceof COUIChip) {
                updateBounds((COUIChip) child);
            }
            rowWidth += childStartMargin + childEndMargin + getChildMeasuredWidth(child)
                    + mChipSpacingHorizontal;
        }

        // the collapsable button needs another row when it does not fit on the last one.
        if (mIsCollapsable && rowWidth + mCollapsableButtonSize > maxWidth) {
            mRowCount += 1;
        }

        if (mShowEdittext) {
            if (isRtl) {
                if (mEdittextNewLine) {
                    mEdittext.layout(rowEnd, rowBottom + mChipSpacingVertical,
                            rowEnd - mEdittext.getMeasuredWidth(),
                            rowTop + mEdittext.getMeasuredHeight());
                } else {
                    mEdittext.layout(maxWidth - rowWidth, rowTop,
                            maxWidth - rowWidth + mEdittext.getMeasuredWidth(),
                            rowTop + mEdittext.getMeasuredHeight());
                }
            } else {
                if (mEdittextNewLine) {
                    mEdittext.layout(rowStart, rowBottom + mChipSpacingVertical,
                            rowStart + mEdittext.getMeasuredWidth(),
                            rowBottom + mChipSpacingVertical + mEdittext.getMeasuredHeight());
                } else {
                    mEdittext.layout(rowWidth, rowTop, rowWidth + mEdittext.getMeasuredWidth(),
                            rowTop + mEdittext.getMeasuredHeight());
                }
                ((COUIChipGroupEditText) mEdittext).updateChipRealBounds(mEdittext.getLeft(),
                        mEdittext.getTop(), mEdittext.getRight(), mEdittext.getBottom());
            }
        }

        // Attach animations start only after every attached child has its new bounds.
        if (!mChipsPendingToShow.isEmpty()) {
            for (COUIChip chip : mChipsPendingToShow) {
                chip.updateAttachState(true, true);
            }
            mChipsPendingToShow.clear();
        }

        if (!mChipsPendingToHide.isEmpty()) {
            for (COUIChip chip : mChipsPendingToHide) {
                chip.updateAttachState(false, true);
            }
            mChipsPendingToHide.clear();
        }
    }

    /**
     * EXACTLY takes size, AT_MOST takes the smaller value, and UNSPECIFIED takes childrenSize.
     */
    private static int getMeasuredDimension(int size, int mode, int childrenSize) {
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(childrenSize, size);
            case MeasureSpec.UNSPECIFIED:
            default:
                return childrenSize;
        }
    }

    /**
     * A chip without a fixed width is measured by its drawable's determinate size, not by its
     * current measured width.
     */
    private int getChildMeasuredWidth(View child) {
        if (!(child instanceof COUIChip)) {
            return child.getMeasuredWidth();
        }

        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        // a fixed width is taken as measured
        if (layoutParams != null && layoutParams.width >= 0) {
            return child.getMeasuredWidth();
        }

        // The size is written into mDrawableSize, and its first entry is the width.
        COUIChipDrawable drawable = ((COUIChip) child).getChipDrawable();
        if (drawable != null) {
            drawable.getDeterminateChipSize(mDrawableSize);
        }
        return mDrawableSize[0];
    }

    private int getRtlCoefficient() {
        return isRtl() ? -1 : 1;
    }


    /**
     * A pass-through listener acts upon the events and dispatches them to another listener. This
     * allows the layout to set its own internal hierarchy change listener without preventing the
     * user to setting their own.
     */
    private class PassThroughHierarchyListener implements OnHierarchyChangeListener {
        /**
         * User listener. All events reach it after the group's own handling.
         */
        private ViewGroup.OnHierarchyChangeListener delegate;

        /**
         * {@inheritDoc}
         */
        @Override
        public void onChildViewAdded(View parent, View child) {
            // collapse and expand buttons are not part of the checkable group
            if (parent == COUIChipGroup.this && child instanceof COUIChip
                    && child != mCollapseChip && child != mExpandChip) {
                // generate unique id automatically
                if (child.getId() == View.NO_ID) {
                    child.setId(ViewCompat.generateViewId());
                }

                // Only real chips join the checkable group, and the id assigned above lets it
                // track them.
                mCheckableGroup.addCheckable((COUIChip) child);
            }

            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == COUIChipGroup.this && child instanceof COUIChip
                    && child != mCollapseChip && child != mExpandChip) {
                mCheckableGroup.removeCheckable((COUIChip) child);
            }

            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    /**
     * Per-child layout information associated with ChipGroup.
     *
     * @see #getLayoutParams()
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
