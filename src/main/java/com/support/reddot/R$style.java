/*
 * Holds three style IDs: a base red dot widget style and its _Small and _Stroke variants.
 */
package com.support.reddot;

public final class R$style {
		public static final int Widget_COUI_COUIHintRedDot = 0x7f140526;
		public static final int Widget_COUI_COUIHintRedDot_Small = 0x7f140527;
		public static final int Widget_COUI_COUIHintRedDot_Stroke = 0x7f140528;

		private R$style() {}
	}
