/*
 * Holds one drawable resource ID, described below, as a constant.
 */
package com.support.reddot;

public final class R$drawable {
		/** 小红点stroke样式背景
         */
		public static final int red_dot_stroke_circle = 0x7f080596;

		private R$drawable() {}
	}
