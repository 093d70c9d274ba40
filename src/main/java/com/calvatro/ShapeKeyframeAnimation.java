/*
 * Animates a shape along keyframes by blending a keyframe's start and end ShapeData at a fraction,
 * passing the blend through any shape modifiers, and writing the result into an Android Path. The
 * result Path and a scratch ShapeData are reused, so each call overwrites what the previous one
 * returned. When a value callback is set, its resolve result is returned instead, given paths
 * built from the raw start and end shapes.
 */
package com.calvatro;

import android.graphics.Path;

import java.util.List;

public class ShapeKeyframeAnimation extends KeyframeAnimation<ShapeData, Path> {
    private Path cachedEndPath;
    private Path cachedStartPath;
    private List<ShapeModifier> shapeModifiers;
    private final ShapeData tempShape = new ShapeData();
    private final Path resultPath = new Path();

    public ShapeKeyframeAnimation(List<Keyframe<ShapeData>> list) {
        super(list);
    }

    @Override
    protected boolean hasShapeModifiers() {
        List<ShapeModifier> list = this.shapeModifiers;
        // True only for a non-null, non-empty list.
        return list != null && !list.isEmpty();
    }

    @Override
    public Path getPath(Keyframe<ShapeData> keyframe, float f) {
        ShapeData startShape = keyframe.startValue;
        ShapeData endShape = keyframe.endValue;
        // A keyframe with no end value is blended with itself, so the fraction has no effect on
        // the shape.
        this.tempShape.interpolateBetween(startShape, endShape == null ? startShape : endShape, f);
        ShapeData modifiedShape = this.tempShape;
        List<ShapeModifier> list = this.shapeModifiers;
        if (list != null) {
            // Modifiers run from last to first, each taking the previous output: with [a, b], b
            // runs on the blend and a runs on b's result.
            for (int size = list.size() - 1; size >= 0; size--) {
                modifiedShape = this.shapeModifiers.get(size).modifyShape(modifiedShape);
            }
        }
        MiscUtils.toPath(modifiedShape, this.resultPath);
        if (this.valueCallback == null) {
            return this.resultPath;
        }
        // The two callback paths are created once, on the first call with a callback, and reused
        // afterward.
        if (this.cachedStartPath == null) {
            this.cachedStartPath = new Path();
            this.cachedEndPath = new Path();
        }
        // These paths come from the unmodified keyframe shapes, not from the modified blend.
        MiscUtils.toPath(startShape, this.cachedStartPath);
        if (endShape != null) {
            MiscUtils.toPath(endShape, this.cachedEndPath);
        }
        // With no end shape, the start path is passed as both ends.
        return this.valueCallback.resolve(keyframe.startFrame, keyframe.endFrame, this.cachedStartPath, endShape == null ? this.cachedStartPath : this.cachedEndPath, f, getInterpolatedProgress(), getProgress());
    }

    /**
     * Stores the list reference itself, so later edits to that list are seen by getPath.
     */
    public void setShapeModifiers(List<ShapeModifier> list) {
        this.shapeModifiers = list;
    }
}
