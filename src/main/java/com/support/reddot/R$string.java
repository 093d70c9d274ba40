/*
 * Holds the IDs of two string resources for the red dot.
 */
package com.support.reddot;

public final class R$string {
		public static final int red_dot_description = 0x7f13058d;
		public static final int red_dot_more = 0x7f13058e;

		private R$string() {}
	}
