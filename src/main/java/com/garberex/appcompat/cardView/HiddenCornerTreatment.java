/*
 * Corner shape for corners next to a hidden edge: the path restarts at the corner-size point
 * scaled by interpolation and adds a zero-sweep arc, so no curve is traced.
 */
package com.garberex.appcompat.cardView;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

/**
 * 圆角剪切处理
 */
class HiddenCornerTreatment extends CornerTreatment {

    @Override
    public void getCornerPath(ShapePath shapePath, float angle, float interpolation,float cornerSize) {
        shapePath.reset(0, cornerSize * interpolation, 180.0f,0);
        float diameter = cornerSize * 2.0f* interpolation;
        shapePath.addArc(0,0, diameter, diameter,180.0f, 0);
    }

}
