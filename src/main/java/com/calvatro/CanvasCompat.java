package com.calvatro;

import android.graphics.Canvas;

public class CanvasCompat {
    /**
     * Saves the canvas into an offscreen layer drawn with the given alpha.
     */
    public static int saveLayerAlphaCompat(Canvas canvas, float left, float top,
                                                float right, float bottom, int alpha) {
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }
}
