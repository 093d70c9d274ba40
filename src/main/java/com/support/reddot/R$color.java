/*
 * Holds the single color resource ID, coui_hint_red_dot_text_color, as a constant.
 */
package com.support.reddot;

public final class R$color {
		public static final int coui_hint_red_dot_text_color = 0x7f06055b;

		private R$color() {}
	}
