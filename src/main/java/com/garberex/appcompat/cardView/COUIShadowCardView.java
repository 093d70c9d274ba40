/*
 * Draws a FrameLayout card whose background is a ShadowOffsetDrawable built from a Material
 * ShapeAppearanceModel with per-corner radii, optional hidden edges, a shadow, a fill and a
 * stroke. Style attributes are read once in the constructor. After that, every setter stores its
 * value and reruns generateShadowModel, initDrawable and setupDrawable in that order, because the
 * drawable reads the model built by the first step. The same model clips the canvas in onDraw,
 * using a cached path that is rebuilt only after the model changes or a layout pass. Once
 * attached, the view turns off its parent's child clipping so the shadow can reach past its own
 * bounds.
 */
package com.garberex.appcompat.cardView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.garberex.appcompat.theme.COUIThemeUtils;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathProvider;
import com.support.nearx.R;

/**
 * 自定义阴影CardView。
 */
public class COUIShadowCardView extends FrameLayout {

    /**
     * Fallback passed to getColor when couiShadowColor is not set in the layout or style.
     */
    public static final int DEF_SHADOW_COLOR = 14606046;	//阴影颜色默认值
    /**
     * Fallback for couiShadowOffset. getDimensionPixelSize returns a default unchanged, so this
     * means 7 pixels, not 7 dp.
     */
    private static final int SHADOW_OFFSET = 7;             //阴影偏移量
    private ShadowOffsetDrawable mMaterialShapeDrawable;    //微件背景
    private ShapeAppearanceModel mShapeAppearanceModel;     //微件形状外观模型
    private float mStrokeWidth = 0;                         //描边宽度
    /**
     * Only setStrokeColor writes this and only getStrokeColor reads it. Drawing uses
     * mStrokeStateColor, and the constructor leaves this at 0 even when couiStrokeColor is given.
     */
    private int mStrokeColor = 0;                           //描边颜色
    private ColorStateList mStrokeStateColor = ColorStateList.valueOf(0);   //描边颜色
    /**
     * Cached result of turning mShapeAppearanceModel into a path over the background bounds,
     * reused by every onDraw until isChangedShapeModel is set again.
     */
    private final Path mClipPath = new Path();           //剪切路径
    private final RectF mClipRectF = new RectF();        //剪切路径矩形区域
    /**
     * Set by generateShadowModel and onLayout and cleared in onDraw once the path is rebuilt, so
     * the first draw always computes the path.
     */
    private boolean isChangedShapeModel = true;             //形状外观模型是否改变

    /***********自定义属性**********/
    private int mCardCornerRadius;          // mCardCornerRadius 相关属性
    /**
     * Per-corner radii in pixels. Each defaults to mCardCornerRadius when its own attribute is
     * absent, and setCardCornerRadius overwrites all four.
     */
    private int mCardTLCornerRadius;
    private int mCardTRCornerRadius;
    private int mCardBLCornerRadius;
    private int mCardBRCornerRadius;
    /**
     * A true flag swaps in HiddenEdgeTreatment for that edge and HiddenCornerTreatment for both
     * corners that touch it.
     */
    private boolean mHideLeftShadow;
    private boolean mHideRightShadow;
    private boolean mHideTopShadow;
    private boolean mHideBottomShadow;
    private int mShadowColor;
    /**
     * Handed to the drawable as its elevation in pixels, which sets how far the shadow spreads.
     */
    private int mShadowSize;
    private int mShadowAngle;
    private int mShadowOffset;
    private ColorStateList mColorStateList;

    /**
     * Null attrs make every attribute take its default in the three-argument constructor.
     */
    public COUIShadowCardView(Context context) {
        this(context, null);
    }

    public COUIShadowCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public COUIShadowCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        // All attributes are read before generateShadowModel, initDrawable and setupDrawable run,
        // since those methods work only from the fields. The TypedArray is recycled after them.
        super(context, attrs, defStyleAttr);

        // 初始化 getStyledAttributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.COUIShadowCardView);

        // mCardCornerRadius 相关属性
        mCardCornerRadius = a.getDimensionPixelSize(R.styleable.COUIShadowCardView_couiCardCornerRadius, 0);
        // Example: couiCardCornerRadius of 16px with only couiCardTLCornerRadius set to 4px gives
        // top-left 4 and the other three corners 16.
        mCardTLCornerRadius = a.getDimensionPixelSize(R.styleable.COUIShadowCardView_couiCardTLCornerRadius, mCardCornerRadius);
        mCardTRCornerRadius = a.getDimensionPixelSize(R.styleable.COUIShadowCardView_couiCardTRCornerRadius, mCardCornerRadius);
        mCardBLCornerRadius = a.getDimensionPixelSize(R.styleable.COUIShadowCardView_couiCardBLCornerRadius, mCardCornerRadius);
        mCardBRCornerRadius = a.getDimensionPixelSize(R.styleable.COUIShadowCardView_couiCardBRCornerRadius, mCardCornerRadius);

        // hideShadow 属性
        mHideLeftShadow = a.getBoolean(R.styleable.COUIShadowCardView_couiHideLeftShadow, false);
        mHideRightShadow = a.getBoolean(R.styleable.COUIShadowCardView_couiHideRightShadow, false);
        mHideTopShadow = a.getBoolean(R.styleable.COUIShadowCardView_couiHideTopShadow, false);
        mHideBottomShadow = a.getBoolean(R.styleable.COUIShadowCardView_couiHideBottomShadow, false);

        //阴影属性
        mShadowColor = a.getColor(R.styleable.COUIShadowCardView_couiShadowColor, COUIShadowCardView.DEF_SHADOW_COLOR);
        mShadowSize = a.getDimensionPixelSize(R.styleable.COUIShadowCardView_couiShadowSize, 0);
        mShadowAngle = a.getInteger(R.styleable.COUIShadowCardView_couiShadowAngle, 0);
        mShadowOffset = a.getDimensionPixelSize(R.styleable.COUIShadowCardView_couiShadowOffset, SHADOW_OFFSET);

        //背景
        mColorStateList = a.getColorStateList(R.styleable.COUIShadowCardView_couiCardBackgroundColor);
        if (mColorStateList == null) {
            // With no background attribute, the fill falls back to the theme's
            // couiColorBackgroundWithCard color wrapped as a single-state list.
            mColorStateList = ColorStateList.valueOf(COUIThemeUtils.getThemeAttrColor(context, R.attr.couiColorBackgroundWithCard));
        }

        //描边
        mStrokeStateColor = a.getColorStateList(R.styleable.COUIShadowCardView_couiStrokeColor);
        if (mStrokeStateColor == null) {
            // Replaces a missing stroke color so that initDrawable never hands a null list to
            // setStroke.
            mStrokeStateColor = ColorStateList.valueOf(0);
        }
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.COUIShadowCardView_couiStrokeWidth, 0);

        //生成卡片形状外观模型
        generateShadowModel();
        //初始化阴影和背景填充Drawable
        initDrawable();
        //应用阴影
        setupDrawable();
        //回收属性
        a.recycle();
    }

    /**
     * 生成卡片形状外观模型
     */
    private void generateShadowModel() {

        //获取形状外观模型构造器，圆角类型 0 为圆弧
        ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder()
                /** 右上角剪切尺寸和形状 */
                .setTopRightCorner(0, mCardTRCornerRadius)
                /** 右下角剪切尺寸和形状角度 */
                .setBottomRightCorner(0, mCardBRCornerRadius)
                /** 左上角剪切尺寸和形状角度 */
                .setTopLeftCorner(0, mCardTLCornerRadius)
                /** 左下角剪切尺寸和形状角度 */
                .setBottomLeftCorner(0, mCardBLCornerRadius);

        /** 顶边缘裁减形状 */
        if (mHideTopShadow) {
            // Each hidden edge gets its own new HiddenEdgeTreatment; an edge that is shown keeps
            // the builder's default edge.
            builder.setTopEdge(new HiddenEdgeTreatment());
        }
        /** 底边缘裁减形状 */
        if (mHideBottomShadow) {
            builder.setBottomEdge(new HiddenEdgeTreatment());
        }
        /** 左边缘裁减形状 */
        if (mHideLeftShadow) {
            builder.setLeftEdge(new HiddenEdgeTreatment());
        }
        /** 右边缘裁减形状 */
        if (mHideRightShadow) {
            builder.setRightEdge(new HiddenEdgeTreatment());
        }

        /** 左上角弧度剪切形状 **/
        if (mHideLeftShadow || mHideTopShadow) {
            // These calls run after the rounded-corner calls above, so they replace that
            // treatment. A corner is hidden when either edge meeting at it is hidden. Example:
            // hiding only the top edge replaces the top-left and top-right corners, while both
            // bottom corners keep their radii.
            builder.setTopLeftCorner(new HiddenCornerTreatment());
        }
        /** 左下角角度剪切形状 */
        if (mHideBottomShadow || mHideLeftShadow) {
            builder.setBottomLeftCorner(new HiddenCornerTreatment());
        }
        /** 右上角角度剪切形状 */
        if (mHideTopShadow || mHideRightShadow) {
            builder.setTopRightCorner(new HiddenCornerTreatment());
        }
        /** 右下角角度剪切形状 */
        if (mHideBottomShadow || mHideRightShadow) {
            builder.setBottomRightCorner(new HiddenCornerTreatment());
        }

        //获取ShapeAppearanceModel
        mShapeAppearanceModel = builder.build();
        //设置形状外观改变标识
        isChangedShapeModel = true;
    }

    /**
     * 初始化阴影和背景填充Drawable
     */
    private void initDrawable() {
        //获取填充背景
        if (mMaterialShapeDrawable == null) {
            // The drawable is created on the first call only. Later calls update the model of the
            // same object, so it stays the background across setters.
            mMaterialShapeDrawable = new ShadowOffsetDrawable(mShapeAppearanceModel);
        } else {
            mMaterialShapeDrawable.setShapeAppearanceModel(mShapeAppearanceModel);
        }
        // 阴影效果，兼容模式 2 为始终绘制阴影
        mMaterialShapeDrawable.setShadowCompatibilityMode(2);
        // 初始化
        mMaterialShapeDrawable.initializeElevationOverlay(getContext());
        // Every property is reapplied on each call, so anything set directly on the drawable from
        // outside is overwritten by the next setter.
        mMaterialShapeDrawable.setElevation(mShadowSize);
        mMaterialShapeDrawable.setShadowColor(mShadowColor);
        mMaterialShapeDrawable.setShadowCompatRotation(mShadowAngle);
        // Only stored here. ShadowOffsetDrawable applies it as the vertical shadow offset at the
        // start of each draw.
        mMaterialShapeDrawable.setShadowOffset(mShadowOffset);
        mMaterialShapeDrawable.setFillColor(mColorStateList);
        mMaterialShapeDrawable.setStroke(mStrokeWidth, mStrokeStateColor);
    }

    /**
     * 应用阴影和背景填充
     */
    private void setupDrawable() {
        // Runs after initDrawable in every setter. A non-null background also clears the view
        // group's will-not-draw state, which lets onDraw and its clip run.
        setBackground(mMaterialShapeDrawable);
    }

    /**
     * 获取左下圆角半径大小
     * @return 获取左下圆角半径大小
     */
    public int getCardBLCornerRadius() {
        return mCardBLCornerRadius;
    }

    /**
     * 获取右下圆角半径大小
     * @return 获取右下圆角半径大小
     */
    public int getCardBRCornerRadius() {
        return mCardBRCornerRadius;
    }

    /**
     * 获取统一圆角半径大小
     * @return 获取统一圆角半径大小
     */
    public int getCardCornerRadius() {
        return mCardCornerRadius;
    }

    /**
     * 获取左上圆角半径大小
     * @return 获取左上圆角半径大小
     */
    public int getCardTLCornerRadius() {
        return mCardTLCornerRadius;
    }

    /**
     * 获取右上圆角半径大小
     * @return 获取右上圆角半径大小
     */
    public int getCardTRCornerRadius() {
        return mCardTRCornerRadius;
    }

    /**
     * 获取背景色
     * @return 背景色
     */
    public ColorStateList getColorStateList() {
        return mColorStateList;
    }

    /**
     * 获取生成的ShadowOffsetDrawable
     */
    public ShadowOffsetDrawable getMaterialShapeDrawable() {
        // Returns the live background drawable. Direct changes to it last only until the next
        // setter reruns initDrawable.
        return mMaterialShapeDrawable;
    }

    /**
     * 获取阴影角度
     * @return 阴影角度
     */
    public int getShadowAngle() {
        return mShadowAngle;
    }

    /**
     * 获取阴影颜色
     * @return 阴影颜色
     */
    public int getShadowColor() {
        return mShadowColor;
    }

    /**
     * 获取阴影Y轴向下偏移大小
     * @return 阴影Y轴向下偏移大小
     */
    public int getShadowOffset() {
        return mShadowOffset;
    }

    /**
     * 获取阴影层叠高度
     * @return 阴影层叠高度
     */
    public int getShadowSize() {
        return mShadowSize;
    }

    /**
     * 获取描边颜色
     * @return 描边颜色
     */
    public int getStrokeColor() {
        // Reflects only the last setStrokeColor call. After setStrokeStateColor or XML styling it
        // may not match the stroke that is drawn.
        return mStrokeColor;
    }

    /**
     * 获取描边颜色
     * @return 获取描边颜色
     */
    public ColorStateList getStrokeStateColor() {
        return mStrokeStateColor;
    }

    /**
     * 获取描边宽度
     * @return 获取描边宽度
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * 是否隐藏底部阴影
     * @return 是否隐藏底部阴影
     */
    public boolean isHideBottomShadow() {
        return mHideBottomShadow;
    }

    /**
     * 是否隐藏左侧阴影
     * @return 是否隐藏左侧阴影
     */
    public boolean isHideLeftShadow() {
        return mHideLeftShadow;
    }

    /**
     * 是否隐藏右侧阴影
     * @return 是否隐藏右侧阴影
     */
    public boolean isHideRightShadow() {
        return mHideRightShadow;
    }

    /**
     * 是否隐藏顶部阴影
     * @return 是否隐藏顶部阴影
     */
    public boolean isHideTopShadow() {
        return mHideTopShadow;
    }

    /**
     * 关闭父View的clipChildren，使阴影可以绘制在本View边界之外。
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turning off clipping on the parent affects all of its children and is not undone when
        // this view is detached.
        ViewParent parent = this.getParent();
        if (parent != null) {
            ((ViewGroup) parent).setClipChildren(false);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onDraw(Canvas canvas) {
        // The background and its shadow are drawn before onDraw, and super.onDraw runs before the
        // clip, so neither is clipped. Children are drawn afterwards in dispatchDraw on the same
        // canvas, so they are cut to the card shape.
        super.onDraw(canvas);
        // Uses the background's bounds rather than the view size, so the path lines up with the
        // drawn shape. The path is rebuilt only after a setter or a layout pass has set the flag.
        if (isChangedShapeModel) {
            // get view bounds rect from background
            mClipRectF.set(getBackground().getBounds());
            // get shape calculator instance
            ShapeAppearancePathProvider provider = ShapeAppearancePathProvider.getInstance();
            // calculate the clip path of the shape inside the bounds
            provider.calculatePath(mShapeAppearanceModel, /*interpolation*/1f, mClipRectF, mClipPath);
            isChangedShapeModel = false;
        }
        // clip the path to android canvas
        canvas.clipPath(mClipPath);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The flag is set on every layout pass, even when changed is false, so the next draw
        // always rebuilds the path.
        super.onLayout(changed, left, top, right, bottom);
        // view bounds may have changed here, so the clip path must be recalculated
        isChangedShapeModel = true;
    }

    /**
     * 设置左下圆角半径大小
     * @param radius 左下圆角半径大小
     */
    public void setCardBLCornerRadius(int radius) {
        // Like every setter below, this rebuilds the whole shape model, reapplies every drawable
        // property rather than just the changed one, and marks the clip path for recalculation.
        mCardBLCornerRadius = radius;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置右下圆角半径大小
     * @param radius 右下圆角半径大小
     */
    public void setCardBRCornerRadius(int radius) {
        mCardBRCornerRadius = radius;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置统一圆角半径大小
     * @param radius 统一圆角半径大小
     */
    public void setCardCornerRadius(int radius) {
        // Overwrites all four per-corner radii, discarding any per-corner values set earlier.
        this.mCardCornerRadius = radius;
        mCardBLCornerRadius = mCardCornerRadius;
        mCardBRCornerRadius = mCardCornerRadius;
        mCardTLCornerRadius = mCardCornerRadius;
        mCardTRCornerRadius = mCardCornerRadius;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置左上圆角半径大小
     * @param radius 左上圆角半径大小
     */
    public void setCardTLCornerRadius(int radius) {
        mCardTLCornerRadius = radius;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置右上圆角半径大小
     * @param radius 右上圆角半径大小
     */
    public void setCardTRCornerRadius(int radius) {
        mCardTRCornerRadius = radius;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置背景色
     * @param mColorStateList 背景色
     */
    public void setColorStateList(ColorStateList mColorStateList) {
        // Unlike the constructor, this applies no theme fallback; the list goes straight to
        // setFillColor.
        this.mColorStateList = mColorStateList;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置是否隐藏底部阴影
     * @param bottomShadow 是否隐藏底部阴影
     */
    public void setHideBottomShadow(boolean bottomShadow) {
        // On the rebuild this changes the bottom edge's treatment and the treatments of both
        // bottom corners.
        mHideBottomShadow = bottomShadow;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置是否隐藏左侧阴影
     * @param leftShadow 是否隐藏左侧阴影
     */
    public void setHideLeftShadow(boolean leftShadow) {
        mHideLeftShadow = leftShadow;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置是否隐藏右侧阴影
     * @param rightShadow 是否隐藏右侧阴影
     */
    public void setHideRightShadow(boolean rightShadow) {
        mHideRightShadow = rightShadow;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置是否隐藏顶部阴影
     * @param shadow 是否隐藏顶部阴影
     */
    public void setHideTopShadow(boolean shadow) {
        mHideTopShadow = shadow;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置阴影角度
     * @param angle 阴影角度
     */
    public void setShadowAngle(int angle) {
        // Only the shadow changes here, yet the shape model is rebuilt too, which also forces the
        // clip path to be recomputed on the next draw.
        mShadowAngle = angle;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置阴影颜色
     * @param color 阴影颜色
     */
    public void setShadowColor(int color) {
        mShadowColor = color;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置阴影Y轴向下偏移大小
     * @param offset 阴影Y轴向下偏移大小
     */
    public void setShadowOffset(int offset) {
        // Copied onto the drawable by initDrawable and applied at its next draw.
        mShadowOffset = offset;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置阴影层叠高度
     * @param elevation 阴影层叠高度
     */
    public void setShadowSize(int elevation) {
        // Handed to the drawable as its elevation.
        mShadowSize = elevation;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置描边颜色
     * @param color 描边颜色
     */
    public void setStrokeColor(int color) {
        mStrokeColor = color;
        // Delegates so that both the int field and the list field are updated and the drawable is
        // rebuilt once.
        setStrokeStateColor(ColorStateList.valueOf(color));
    }

    /**
     * 设置描边颜色
     * @param mStrokeColor 描边颜色
     */
    public void setStrokeStateColor(ColorStateList mStrokeColor) {
        this.mStrokeStateColor = mStrokeColor;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }

    /**
     * 设置描边宽度
     * @param strokeWidth 描边宽度
     */
    public void setStrokeWidth(float strokeWidth) {
        // Accepts fractional widths, unlike the constructor, which reads whole pixels from the
        // attribute.
        mStrokeWidth = strokeWidth;
        generateShadowModel();
        initDrawable();
        setupDrawable();
    }
}
