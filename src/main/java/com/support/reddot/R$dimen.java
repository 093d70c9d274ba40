/*
 * Holds the IDs of the dimension resources for the red dot and tag widgets as static int
 * constants. Several come as a base name with _small, _large or both as variants, and each variant
 * is a distinct ID.
 */
package com.support.reddot;

public final class R$dimen {
		public static final int coui_corner_radius = 0x7f0702ea;
		public static final int coui_corner_radius_small = 0x7f0702eb;
		/**
		 * coui_dot_diameter has _large and _small variants with adjacent IDs, and coui_height
		 * (0x7f070385 to 0x7f070387) follows the same pattern.
		 */
		public static final int coui_dot_diameter = 0x7f070312;
		public static final int coui_dot_diameter_large = 0x7f070313;
		public static final int coui_dot_diameter_small = 0x7f070314;
		public static final int coui_dot_horizontal_offset = 0x7f070315;
		/**
		 * Declared out of ID order: 0x7f0702f0 falls between coui_corner_radius_small (0x7f0702eb)
		 * and coui_dot_diameter (0x7f070312), yet it is listed after coui_dot_horizontal_offset.
		 * Nothing here relies on field order.
		 */
		public static final int coui_default_tag_textsize = 0x7f0702f0;
		public static final int coui_dot_stroke_width = 0x7f070316;
		public static final int coui_dot_vertical_offset_number_red = 0x7f070317;
		public static final int coui_dot_vertical_offset_only_red = 0x7f070318;
		public static final int coui_ellipsis_diameter = 0x7f070320;
		public static final int coui_ellipsis_diameter_small = 0x7f070321;
		public static final int coui_hint_red_dot_ellipsis_spacing = 0x7f070388;
		/**
		 * For the large, medium and small tiers, the names cover an icon topend margin for circle
		 * and for rectangle, a number topend margin for rectangle, and a reddot size. Large and
		 * medium add an icon size, and large and small add a text size.
		 */
		public static final int coui_hint_red_dot_large_icon_size = 0x7f070389;
		public static final int coui_hint_red_dot_large_icon_topend_margin_circle = 0x7f07038a;
		public static final int coui_hint_red_dot_large_icon_topend_margin_rectangle = 0x7f07038b;
		public static final int coui_hint_red_dot_large_number_topend_margin_rectangle = 0x7f07038c;
		public static final int coui_hint_red_dot_large_reddot_size = 0x7f07038d;
		public static final int coui_hint_red_dot_large_text_size = 0x7f07038e;
		/**
		 * medialarge_reddot_topend_margin stands apart from the tiered names, while the small tier
		 * has its own small_reddot_topend_margin.
		 */
		public static final int coui_hint_red_dot_medialarge_reddot_topend_margin = 0x7f07038f;
		public static final int coui_hint_red_dot_medium_icon_size = 0x7f070390;
		public static final int coui_hint_red_dot_medium_icon_topend_margin_circle = 0x7f070391;
		public static final int coui_hint_red_dot_medium_icon_topend_margin_rectangle = 0x7f070392;
		public static final int coui_hint_red_dot_medium_number_topend_margin_rectangle = 0x7f070393;
		public static final int coui_hint_red_dot_medium_reddot_size = 0x7f070394;
		public static final int coui_hint_red_dot_mode_stroke_extra_diameter = 0x7f070395;
		public static final int coui_hint_red_dot_navi_small_width = 0x7f070396;
		public static final int coui_hint_red_dot_rect_radius = 0x7f070397;
		public static final int coui_hint_red_dot_small_icon_topend_margin_circle = 0x7f070398;
		public static final int coui_hint_red_dot_small_icon_topend_margin_rectangle = 0x7f070399;
		public static final int coui_hint_red_dot_small_number_topend_margin_rectangle = 0x7f07039a;
		public static final int coui_hint_red_dot_small_reddot_size = 0x7f07039b;
		public static final int coui_hint_red_dot_small_reddot_topend_margin = 0x7f07039c;
		public static final int coui_hint_red_dot_small_text_size = 0x7f07039d;
		public static final int coui_hint_text_size = 0x7f07039e;
		public static final int coui_hint_text_size_small = 0x7f07039f;
		public static final int coui_height = 0x7f070385;
		public static final int coui_height_large = 0x7f070386;
		public static final int coui_height_small = 0x7f070387;
		/**
		 * Each width comes in a plain form and a _small form, so the large, medium and small
		 * widths give six IDs.
		 */
		public static final int coui_large_width = 0x7f0703e2;
		public static final int coui_large_width_small = 0x7f0703e3;
		public static final int coui_medium_width = 0x7f07042e;
		public static final int coui_medium_width_small = 0x7f07042f;
		public static final int coui_small_width = 0x7f0705d4;
		public static final int coui_small_width_small = 0x7f0705d5;
		public static final int coui_switch_preference_dot_margin_start = 0x7f070663;

		/**
		 * Private constructor; the class only carries constants.
		 */
		private R$dimen() {}
	}
