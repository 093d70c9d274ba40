/*
 * Holds ID constants used by the red dot and tag widgets, one distinct int per name.
 */
package com.support.reddot;

public final class R$id {
		public static final int circle = 0x7f0a0130;
		public static final int largeCircle = 0x7f0a0315;
		public static final int largeOval = 0x7f0a0316;
		public static final int largerCircle = 0x7f0a031a;
		public static final int middleCircle = 0x7f0a038b;
		public static final int noPoint = 0x7f0a03c7;
		/**
		 * pointNumStroke, pointOnlyStroke, pointWithNum and the next field hold consecutive
		 * values, 0x7f0a0411 to 0x7f0a0414.
		 */
		public static final int pointNumStroke = 0x7f0a0411;
		public static final int pointOnlyStroke = 0x7f0a0412;
		public static final int pointWithNum = 0x7f0a0413;
		public static final int ponitOnly = 0x7f0a0414;
		public static final int rectangle = 0x7f0a044b;
		public static final int roundRect = 0x7f0a0474;
		public static final int smallCircle = 0x7f0a04c5;
		public static final int smallOval = 0x7f0a04c7;
		/**
		 * The four tag-prefixed IDs are consecutive, 0x7f0a0511 to 0x7f0a0514.
		 */
		public static final int tagBackground = 0x7f0a0511;
		public static final int tagImageView = 0x7f0a0512;
		public static final int tagLeftImageView = 0x7f0a0513;
		public static final int tagTextView = 0x7f0a0514;

		private R$id() {}
	}
