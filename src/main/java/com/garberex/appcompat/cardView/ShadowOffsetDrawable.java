/*
 * Material shape drawable that holds a vertical shadow offset and pushes it into the drawable
 * before every draw.
 */
package com.garberex.appcompat.cardView;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

//阴影偏移Drawable，重写了绘制方法
class ShadowOffsetDrawable extends MaterialShapeDrawable {

    int shadowOffset = 0;

    public ShadowOffsetDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        super(shapeAppearanceModel);
    }

    public void setShadowOffset(int offset){
        this.shadowOffset = offset;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void draw(Canvas canvas) {
        // Set before super.draw so that this frame's shadow uses the current offset.
        setShadowVerticalOffset(shadowOffset);
        super.draw(canvas);
    }
}
