/*
 * Holds the ID of the single layout resource, coui_tag_view_layout.
 */
package com.support.reddot;

public final class R$layout {
		public static final int coui_tag_view_layout = 0x7f0d00ed;

		private R$layout() {}
	}
