// Stands in for the UI kit's COUIRoundRectUtil: rounded-rectangle paths.
package com.garberex.appcompat.roundRect;

import android.graphics.Path;

public final class COUIRoundRectUtil {
    private static final COUIRoundRectUtil INSTANCE = new COUIRoundRectUtil();

    private COUIRoundRectUtil() {}

    public static COUIRoundRectUtil getInstance() { return INSTANCE; }

    public Path getPath(float left, float top, float right, float bottom, float radius) {
        Path path = new Path();
        path.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
        return path;
    }
}
