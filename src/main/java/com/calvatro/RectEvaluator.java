/*
 * Animation evaluator that interpolates each edge of a Rect linearly between its start and end
 * values.
 */
package com.calvatro;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

class RectEvaluator implements TypeEvaluator<Rect> {
    private Rect reusedRect;

    @Override
    public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
        // The cast truncates toward zero: left going from 0 to 100 at fraction 0.25 gives 25, and
        // at 0.999 gives 99.
        int eval1 = startValue.left + (int) ((endValue.left - startValue.left) * fraction);
        int eval2 = startValue.top + (int) ((endValue.top - startValue.top) * fraction);
        int eval3 = startValue.right + (int) ((endValue.right - startValue.right) * fraction);
        int eval4 = startValue.bottom + (int) ((endValue.bottom - startValue.bottom) * fraction);

        // Without a reusable rect, each call returns a new Rect; with one, the same instance is
        // overwritten, so callers must not keep it between frames.
        if (reusedRect == null) {
            return new Rect(eval1, eval2, eval3, eval4);
        }
        reusedRect.set(eval1, eval2, eval3, eval4);
        return reusedRect;
    }
}
