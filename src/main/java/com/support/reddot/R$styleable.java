/*
 * Groups attribute IDs from R$attr into int arrays, one per named group, with an index constant
 * giving each entry's position in its array. When one of these arrays is passed to
 * obtainStyledAttributes, the returned TypedArray is read at that array's own index constants, so
 * each array must stay in step with its constants. Every array lists its IDs in ascending order.
 */
package com.support.reddot;

public final class R$styleable {
		/**
		 * Sixteen IDs. For example, index 10, COUIHintRedDot_couiHintTextSize, holds 0x7f0402d5,
		 * which equals R$attr.couiHintTextSize. couiHintRedDotStyle and couiHintRedDotSmallStyle
		 * are not among them.
		 */
		public static final int[] COUIHintRedDot = new int[]{0x7f040292, 0x7f04029c, 0x7f0402ac, 0x7f0402c4, 0x7f0402cd,
				0x7f0402d0, 0x7f0402d1, 0x7f0402d2, 0x7f0402d3, 0x7f0402d4, 0x7f0402d5, 0x7f040303, 0x7f040304, 0x7f040329,
				0x7f0403d4, 0x7f0403d5};
		public static final int COUIHintRedDot_couiCornerRadius = 0;
		public static final int COUIHintRedDot_couiDotDiameter = 1;
		public static final int COUIHintRedDot_couiEllipsisDiameter = 2;
		public static final int COUIHintRedDot_couiHeight = 3;
		public static final int COUIHintRedDot_couiHintRedDotColor = 4;
		public static final int COUIHintRedDot_couiHintRedDotTextColor = 5;
		public static final int COUIHintRedDot_couiHintRedDotType = 6;
		public static final int COUIHintRedDot_couiHintRedPointMode = 7;
		public static final int COUIHintRedDot_couiHintRedPointNum = 8;
		public static final int COUIHintRedDot_couiHintRedPointText = 9;
		public static final int COUIHintRedDot_couiHintTextSize = 10;
		public static final int COUIHintRedDot_couiLargeTextSize = 11;
		public static final int COUIHintRedDot_couiLargeWidth = 12;
		public static final int COUIHintRedDot_couiMediumWidth = 13;
		public static final int COUIHintRedDot_couiSmallTextSize = 14;
		public static final int COUIHintRedDot_couiSmallWidth = 15;
		/**
		 * Reuses two COUIHintRedDot attributes at new positions: couiHintRedPointMode is index 2
		 * here but 7 there, so an index from one array must not be used with the other.
		 */
		public static final int[] COUIRedDotFrameLayout = new int[]{0x7f040049, 0x7f04004a, 0x7f0402d2, 0x7f0402d4};
		public static final int COUIRedDotFrameLayout_anchorViewDpSize = 0;
		public static final int COUIRedDotFrameLayout_anchorViewShapeType = 1;
		public static final int COUIRedDotFrameLayout_couiHintRedPointMode = 2;
		public static final int COUIRedDotFrameLayout_couiHintRedPointText = 3;
		/**
		 * Nine entries, with the per-corner radii at indexes 1, 2, 7 and 8, apart from
		 * couiTagCornerRadius at index 4.
		 */
		public static final int[] COUITagBackgroundView = new int[]{0x7f04023b, 0x7f04040d, 0x7f04040e, 0x7f04040f,
				0x7f040410, 0x7f040413, 0x7f040414, 0x7f040415, 0x7f040416};
		public static final int COUITagBackgroundView_couiColorBackgroundWithTag = 0;
		public static final int COUITagBackgroundView_couiTagBLCornerRadius = 1;
		public static final int COUITagBackgroundView_couiTagBRCornerRadius = 2;
		public static final int COUITagBackgroundView_couiTagBackgroundColor = 3;
		public static final int COUITagBackgroundView_couiTagCornerRadius = 4;
		public static final int COUITagBackgroundView_couiTagStrokeColor = 5;
		public static final int COUITagBackgroundView_couiTagStrokeWidth = 6;
		public static final int COUITagBackgroundView_couiTagTLCornerRadius = 7;
		public static final int COUITagBackgroundView_couiTagTRCornerRadius = 8;
		/**
		 * Two entries, with the repeat limit at index 0 and the speed at index 1.
		 */
		public static final int[] COUITagMarqueeScrollView = new int[]{0x7f040411, 0x7f040412};
		public static final int COUITagMarqueeScrollView_couiTagMarqueeRepeatLimit = 0;
		public static final int COUITagMarqueeScrollView_couiTagMarqueeSpeed = 1;
		/**
		 * couiDrawableTagViewImage (index 0) and couiTagViewLeftDrawable (index 2) are separate
		 * image attributes, each followed by its own tint entry at index 1 and 3.
		 */
		public static final int[] COUITagView = new int[]{0x7f04029e, 0x7f04029f, 0x7f040417, 0x7f040418, 0x7f040419,
				0x7f04041a, 0x7f04041b};
		public static final int COUITagView_couiDrawableTagViewImage = 0;
		public static final int COUITagView_couiDrawableTagViewImageTint = 1;
		public static final int COUITagView_couiTagViewLeftDrawable = 2;
		public static final int COUITagView_couiTagViewLeftDrawableTint = 3;
		public static final int COUITagView_couiTagViewText = 4;
		public static final int COUITagView_couiTagViewTextColor = 5;
		public static final int COUITagView_couiTagViewTextSize = 6;

		private R$styleable() {}
	}
