/*
 * Holds one plurals resource ID, whose text varies with a count.
 */
package com.support.reddot;

public final class R$plurals {
		public static final int red_dot_with_number_description = 0x7f110014;

		private R$plurals() {}
	}
