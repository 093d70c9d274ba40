/*
 * Interpolates PointF keyframes: j takes separate x and y progress, and i passes the same progress
 * for both. When e is non-null and its b call returns a point, that point is returned instead.
 */
package com.calvatro;

import android.graphics.PointF;

import java.util.List;

public class tt1 extends y71<PointF> {
    private final PointF i = new PointF();

    public tt1(List<x71<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF i(x71<PointF> keyframe, float keyframeProgress) {
        return j(keyframe, keyframeProgress, keyframeProgress, keyframeProgress);
    }

    @Override protected PointF j(x71<PointF> keyframe, float keyframeProgress, float xKeyframeProgress, float yKeyframeProgress) {
        if (keyframe.b == null || keyframe.c == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        PointF startValue = keyframe.b;
        PointF endValue = keyframe.c;

        PointF pointF = e != null ? e.b(
                keyframe.g, keyframe.h, startValue, endValue, keyframeProgress, e(), f()) : null;
        if (pointF != null) {
            return pointF;
        }

        // The linear fallback is written into one reused PointF, so callers must copy it before
        // the next call. Start (0,0), end (10,20) and progress 0.5 and 0.25 give (5,5).
        i.set(
                startValue.x + xKeyframeProgress * (endValue.x - startValue.x),
                startValue.y + yKeyframeProgress * (endValue.y - startValue.y));

        return i;
    }
}
