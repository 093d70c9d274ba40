/*
 * Holds the int IDs of the attributes used by the red dot and tag widgets as static constants, so
 * the arrays in R$styleable can refer to each attribute by a fixed number. The numbers in those
 * arrays match the values here.
 */
package com.support.reddot;

public final class R$attr {
		/**
		 * anchorViewDpSize and the next field appear only in the COUIRedDotFrameLayout array of
		 * R$styleable, at indexes 0 and 1.
		 */
		public static final int anchorViewDpSize = 0x7f040049;
		public static final int anchorViewShapeType = 0x7f04004a;
		/**
		 * Of the R$styleable arrays, only COUITagBackgroundView lists this ID, at index 0.
		 */
		public static final int couiColorBackgroundWithTag = 0x7f04023b;
		public static final int couiCornerRadius = 0x7f040292;
		/** 小红点点直径
         */
		public static final int couiDotDiameter = 0x7f04029c;
		/** Tag View 设置图片
         */
		public static final int couiDrawableTagViewImage = 0x7f04029e;
		/** Tag View 设置图片Tint
         */
		public static final int couiDrawableTagViewImageTint = 0x7f04029f;
		public static final int couiEllipsisDiameter = 0x7f0402ac;
		public static final int couiHeight = 0x7f0402c4;
		/** 小红点颜色
         */
		public static final int couiHintRedDotColor = 0x7f0402cd;
		/**
		 * This field and couiHintRedDotStyle appear in none of the R$styleable arrays, so no index
		 * constant there reads them.
		 */
		public static final int couiHintRedDotSmallStyle = 0x7f0402ce;
		/** 小红点样式
         */
		public static final int couiHintRedDotStyle = 0x7f0402cf;
		/** 小红点数字颜色
         */
		public static final int couiHintRedDotTextColor = 0x7f0402d0;
		/** 小红点类型
         */
		public static final int couiHintRedDotType = 0x7f0402d1;
		/**
		 * couiHintRedPointMode and couiHintRedPointText are in both COUIHintRedDot (indexes 7 and
		 * 9) and COUIRedDotFrameLayout (indexes 2 and 3), so each array needs its own index
		 * constant.
		 */
		public static final int couiHintRedPointMode = 0x7f0402d2;
		public static final int couiHintRedPointNum = 0x7f0402d3;
		public static final int couiHintRedPointText = 0x7f0402d4;
		/** 小红点数字大小
         */
		public static final int couiHintTextSize = 0x7f0402d5;
		public static final int couiLargeTextSize = 0x7f040303;
		public static final int couiLargeWidth = 0x7f040304;
		public static final int couiMediumWidth = 0x7f040329;
		public static final int couiSmallTextSize = 0x7f0403d4;
		public static final int couiSmallWidth = 0x7f0403d5;
		/** Tag View 左下圆角弧度
         */
		public static final int couiTagBLCornerRadius = 0x7f04040d;
		/** Tag View 右下圆角弧度
         */
		public static final int couiTagBRCornerRadius = 0x7f04040e;
		/** Tag View 背景颜色
         */
		public static final int couiTagBackgroundColor = 0x7f04040f;
		/** Tag View 圆角弧度
         */
		public static final int couiTagCornerRadius = 0x7f040410;
		/**
		 * These two marquee attributes make up the whole COUITagMarqueeScrollView array, with the
		 * repeat limit first.
		 */
		public static final int couiTagMarqueeRepeatLimit = 0x7f040411;
		public static final int couiTagMarqueeSpeed = 0x7f040412;
		/** Tag View 描边色
         */
		public static final int couiTagStrokeColor = 0x7f040413;
		/** Tag View 描边线宽度
         */
		public static final int couiTagStrokeWidth = 0x7f040414;
		/** Tag View 左上圆角弧度
         */
		public static final int couiTagTLCornerRadius = 0x7f040415;
		/** Tag View 右上圆角弧度
         */
		public static final int couiTagTRCornerRadius = 0x7f040416;
		/** Tag View 设置图片
         */
		public static final int couiTagViewLeftDrawable = 0x7f040417;
		/** Tag View 左侧图片Tint
         */
		public static final int couiTagViewLeftDrawableTint = 0x7f040418;
		/** Tag View 文字内容
         */
		public static final int couiTagViewText = 0x7f040419;
		/** Tag View 文字颜色
         */
		public static final int couiTagViewTextColor = 0x7f04041a;
		/** Tag View 文字大小
         */
		public static final int couiTagViewTextSize = 0x7f04041b;

		/**
		 * Private so the class cannot be instantiated; its constants are read statically.
		 */
		private R$attr() {}
	}
