/*
 * Builds horizontal arrows of a requested width, shareWidth, from jlatexmath symbols: a two-headed
 * arrow from leftarrow and rightarrow, or a one-headed arrow pointing either way. Both methods
 * work the same way. When shareWidth is too small they return the heads alone, and the double
 * arrow joins its two heads with a negative SpacerBox. Otherwise they build a shaft of minus
 * glyphs and kerns, stretch one last minus to take up the leftover, and combine the heads with the
 * shaft. The three symbols are obtained once and reused on every call.
 */
package com.calvatro;

import org.scilab.forge.jlatexmath.d;
import org.scilab.forge.jlatexmath.s0;
import org.scilab.forge.jlatexmath.t;
import org.scilab.forge.jlatexmath.u0;
import org.scilab.forge.jlatexmath.w0;

public class ArrowBuilder {
	/**
	 * These are obtained once from u0.r by name and shared by every call, which derives fresh
	 * boxes from them through d(env).
	 */
	private static final MathSymbol minusSymbol = u0.r("minus");
	private static final MathSymbol leftArrowSymbol = u0.r("leftarrow");
	private static final MathSymbol rightArrowSymbol = u0.r("rightarrow");
	
	
	public static d buildDoubleArrow(w0 env, float shareWidth) {
		d leftArrow = leftArrowSymbol.d(env);
		d rightArrow = rightArrowSymbol.d(env);
		
		// arrowsWidth is the sum of both heads' k() values and picks the branch: a shareWidth
		// below it takes the overlap path, and anything else builds a shaft.
		float arrowsWidth = leftArrow.k() + rightArrow.k();
		
		if (shareWidth < arrowsWidth) {
			t arrow = new t(leftArrow);

			// The spacer gets the negated shortfall, capped at the left head's k(). For example,
			// arrowsWidth 20 and a left k() of 10 give -6 for shareWidth 14, but -min(15, 10) =
			// -10 for shareWidth 5.
			arrow.b(
					new SpacerBox(-Math.min(arrowsWidth - shareWidth, leftArrow.k()), 0.0F, 0.0F, 0.0F)
			);

			arrow.b(rightArrow);

			return arrow;
		}
		
		// The shaft is a row of minus signs, each followed by a negative kern,
		// with the last minus scaled to fill the remaining width.
		
		d minusHKernMostleft = new SymbolWrapper(minusSymbol, "").d(env);
		d minusHKernMostRight = new s0(5, -3.4F, 0.0F, 0.0F).d(env);
		
		float minusWidth = minusHKernMostleft.k() + minusHKernMostRight.k();
		float horizontalBoundSpaceWidth = 2 * minusHKernMostRight.k();
		float arrowsWoMinusWidth = arrowsWidth + horizontalBoundSpaceWidth;
		
		t shareArrow = new t();
		
		
		float currentInsertedHareWidth = 0F;
		// Pairs are added while the running total stays below the target minus one pair, so at
		// most one minusWidth is left for the scaled minus. For example, with shareWidth -
		// arrowsWoMinusWidth = 10 and minusWidth = 3, the loop adds pairs at 0, 3 and 6, stops at
		// 9, and leaves 1.
		while (currentInsertedHareWidth < shareWidth - arrowsWoMinusWidth - minusWidth) {
			shareArrow.b(minusHKernMostleft);
			shareArrow.b(minusHKernMostRight);
			currentInsertedHareWidth += minusWidth;
		}
		
		// The leftover becomes a horizontal factor relative to one minus's k(). A leftover of 1
		// with a k() of 4 gives 0.25, which goes to ScaledBox with a vertical factor of 1.0.
		float hareWithScale = (shareWidth - arrowsWoMinusWidth - currentInsertedHareWidth) /
				minusHKernMostleft.k();
		
		shareArrow.b(new ScaledBox(minusHKernMostleft, hareWithScale, 1.0));
		
		// The kern and then the left head go to a(0, …) only after the shaft is complete. The
		// closing kern and the right head follow through b, which matches the two kerns counted in
		// horizontalBoundSpaceWidth.
		shareArrow.a(0, minusHKernMostRight);
		shareArrow.a(0, leftArrow);
		
		shareArrow.b(minusHKernMostRight);
		shareArrow.b(rightArrow);
		
		return shareArrow;
	}
	
	
	public static d buildDirectionalArrow(boolean isLeft, w0 env, float shareWidth) {
		d arrow = (isLeft ? leftArrowSymbol : rightArrowSymbol).d(env);
		
		float arrowHeight = arrow.h();
		float depth = arrow.g();
		float arrowWidth = arrow.k();
		
		// A shareWidth no larger than the head's own k() returns the head alone, but it still gets
		// the same m(depth / 2) call as the shaft path.
		if (shareWidth <= arrowWidth) {
			arrow.m(depth / 2);
			return arrow;
		}
		
		// see ArrowBuilder::buildDoubleArrow
		
		d minusHKernMostleft = new SymbolWrapper(minusSymbol, "").d(env);
		// Here the kern is -4.0 rather than -3.4, and only one kern is counted in
		// horizontalBoundSpaceWidth because there is only one head.
		d minusHKernMostRight = new s0(5, -4.0F, 0.0F, 0.0F).d(env);
		
		float minusWidth = minusHKernMostleft.k() + minusHKernMostRight.k();
		float horizontalBoundSpaceWidth = minusHKernMostRight.k();
		float arrowWoMinusWidth = arrowWidth + horizontalBoundSpaceWidth;
		
		t shareArrow = new t();
		
		
		float currentInsertedHareWidth = 0F;
		while (currentInsertedHareWidth < shareWidth - arrowWoMinusWidth - minusWidth) {
			shareArrow.b(minusHKernMostleft);
			shareArrow.b(minusHKernMostRight);
			
			currentInsertedHareWidth += minusWidth;
		}
		
		float hareWithScale = (shareWidth - arrowWoMinusWidth - currentInsertedHareWidth) /
				minusHKernMostleft.k();
		
		// A kern of -2 times the scale comes before the scaled minus, for example -0.5 for a scale
		// of 0.25. The right-pointing case adds a further kern of -2 minus twice the scale before
		// its head, while the left case uses a fixed -3.5 kern.
		shareArrow.b(new s0(5, -2 * hareWithScale, 0.0F, 0.0F).d(env));
		shareArrow.b(new ScaledSymbol(minusSymbol, hareWithScale, 1.0).d(env));
		
		if (isLeft) {
			shareArrow.a(0, new s0(5, -3.5F, 0.0F, 0.0F).d(env));
			shareArrow.a(0, arrow);
		}
		else {
			shareArrow.b(new s0(5, -2.0F - 2 * hareWithScale, 0.0F, 0.0F).d(env));
			shareArrow.b(arrow);
		}
		
		// m gets half of the head's depth and n gets its height, both read from the head before
		// the shaft was built.
		shareArrow.m(depth / 2);
		shareArrow.n(arrowHeight);
		
		return shareArrow;
	}
	
	
}
