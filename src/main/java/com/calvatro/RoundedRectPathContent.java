/*
 * Builds an animated rectangle outline for a Lottie drawable. Position (the centre), size and
 * corner radius come from keyframe animations whose updates invalidate a cached Path. getPath
 * rebuilds that path only when needed: it clamps the radius to half the shorter side, traces four
 * edges and up to four quarter arcs, and then applies any simultaneous trim paths collected by
 * processContents. addValueCallback lets callers override size, position or corner radius.
 */
package com.calvatro;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

public class RoundedRectPathContent implements KeyframeAnimation.UpdateListener, KeyPathContent, PathSource {
    private final KeyframeAnimation<?, Float> cornerRadiusAnim;
    private final boolean hidden;
    private final KeyframeAnimation<?, PointF> positionAnim;
    /**
     * True means path already holds the current outline; markDirty sets it to false to force a
     * rebuild on the next getPath.
     */
    private boolean pathDirty;
    private final LottieDrawable lottieDrawable;
    private final KeyframeAnimation<?, PointF> sizeAnim;
    private final String name;
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final CompoundTrimPath pathCombiner = new CompoundTrimPath();
    /**
     * Set by processContents from a CornerRoundingContent and used only when the corner radius is
     * 0.
     */
    private KeyframeAnimation<Float, Float> roundnessAnim = null;

    public RoundedRectPathContent(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.BaseLayer baseLayer, RectShapeModel shapeModel) {
        this.name = shapeModel.getName();
        this.hidden = shapeModel.isHidden();
        this.lottieDrawable = lottieDrawable;
        KeyframeAnimation<?, PointF> position = shapeModel.getPosition().createAnimation();
        this.positionAnim = position;
        KeyframeAnimation<?, PointF> size = shapeModel.getSize().createAnimation();
        this.sizeAnim = size;
        KeyframeAnimation<?, Float> cornerRadius = shapeModel.getCornerRadius().createAnimation();
        this.cornerRadiusAnim = cornerRadius;
        // The animations are handed to the layer and then observed here, so any value change
        // reaches onValueChanged.
        baseLayer.j(position);
        baseLayer.j(size);
        baseLayer.j(cornerRadius);
        position.addUpdateListener(this);
        size.addUpdateListener(this);
        cornerRadius.addUpdateListener(this);
    }

    private void markDirty() {
        this.pathDirty = false;
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public void onValueChanged() {
        markDirty();
    }

    @Override
    public void processContents(List<ShapeContent> list, List<ShapeContent> list2) {
        // Only the first list is scanned. If several CornerRoundingContent entries appear, the
        // last one supplies roundnessAnim.
        for (int i = 0; i < list.size(); i++) {
            ShapeContent content = list.get(i);
            // Trim paths of other types stay out of the combiner. This object also listens to each
            // kept trim, so trim changes cause a rebuild.
            if ((content instanceof TrimContent) && ((TrimContent) content).getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                TrimContent trimContent = (TrimContent) content;
                this.pathCombiner.addTrimPath(trimContent);
                trimContent.addListener(this);
            } else if (content instanceof CornerRoundingContent) {
                CornerRoundingContent cornerContent = (CornerRoundingContent) content;
                this.roundnessAnim = cornerContent.getRoundness();
            }
        }
    }

    @Override
    public void resolveKeyPath(ContentKeyPath keyPath, int i, List<ContentKeyPath> list, ContentKeyPath currentPartialKeyPath) {
        KeyPathUtils.resolveKeyPath(keyPath, i, list, currentPartialKeyPath, this);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Path getPath() {
        // Returns the cached outline unchanged while no animation has reported a change.
        if (this.pathDirty) {
            return this.path;
        }
        this.path.reset();
        // A hidden shape yields an empty path, which is cached like any other.
        if (this.hidden) {
            this.pathDirty = true;
            return this.path;
        }
        PointF size = this.sizeAnim.getValue();
        float halfWidth = size.x / 2.0f;
        float halfHeight = size.y / 2.0f;
        KeyframeAnimation<?, Float> cornerRadius = this.cornerRadiusAnim;
        // The cast requires cornerRadiusAnim to be a FloatAnimation.
        float r = cornerRadius == null ? 0.0f : ((FloatAnimation) cornerRadius).getFloatValue();
        if (r == 0.0f) {
            KeyframeAnimation<Float, Float> roundness = this.roundnessAnim;
            if (roundness != null) {
                r = Math.min(roundness.getValue().floatValue(), Math.min(halfWidth, halfHeight));
            }
        }
        // Example: a size of 100 by 40 gives halves of 50 and 20, so a radius of 30 becomes 20 and
        // the short sides turn into full semicircles.
        float min = Math.min(halfWidth, halfHeight);
        if (r > min) {
            r = min;
        }
        PointF position = this.positionAnim.getValue();
        // Starts on the right edge, one radius below the top, and runs clockwise on screen (y
        // grows downward) along the right edge, bottom, left edge and top, adding a quarter arc
        // before each turn when r is above 0.
        this.path.moveTo(position.x + halfWidth, (position.y - halfHeight) + r);
        this.path.lineTo(position.x + halfWidth, (position.y + halfHeight) - r);
        if (r > 0.0f) {
            RectF rectF = this.rect;
            float right = position.x + halfWidth;
            float diameter = r * 2.0f;
            float y = position.y;
            // Example: with centre (0,0), size 100 by 40 and r 10, the oval box is (30,0)-(50,20),
            // and the arc sweeps from (50,10) to (40,20).
            rectF.set(right - diameter, (y + halfHeight) - diameter, right, y + halfHeight);
            // Passing false keeps the arc joined to the preceding edge instead of starting a new
            // contour.
            this.path.arcTo(this.rect, 0.0f, 90.0f, false);
        }
        this.path.lineTo((position.x - halfWidth) + r, position.y + halfHeight);
        if (r > 0.0f) {
            RectF rectF2 = this.rect;
            float x = position.x;
            float y = position.y;
            float diameter = r * 2.0f;
            rectF2.set(x - halfWidth, (y + halfHeight) - diameter, (x - halfWidth) + diameter, y + halfHeight);
            this.path.arcTo(this.rect, 90.0f, 90.0f, false);
        }
        this.path.lineTo(position.x - halfWidth, (position.y - halfHeight) + r);
        if (r > 0.0f) {
            RectF rectF3 = this.rect;
            float x = position.x;
            float y = position.y;
            float diameter = r * 2.0f;
            rectF3.set(x - halfWidth, y - halfHeight, (x - halfWidth) + diameter, (y - halfHeight) + diameter);
            this.path.arcTo(this.rect, 180.0f, 90.0f, false);
        }
        this.path.lineTo((position.x + halfWidth) - r, position.y - halfHeight);
        if (r > 0.0f) {
            RectF rectF4 = this.rect;
            float right = position.x + halfWidth;
            float diameter = r * 2.0f;
            float y = position.y;
            rectF4.set(right - diameter, y - halfHeight, right, (y - halfHeight) + diameter);
            this.path.arcTo(this.rect, 270.0f, 90.0f, false);
        }
        this.path.close();
        // Trim paths are applied to the finished closed outline before it is cached.
        this.pathCombiner.apply(this.path);
        this.pathDirty = true;
        return this.path;
    }

    @Override
    public <T> void addValueCallback(T t, ValueCallback<T> valueCallback) {
        // Keys are compared by identity. Any other key is ignored, and roundness cannot be
        // overridden here.
        if (t == AnimationProperty.RECTANGLE_SIZE) {
            this.sizeAnim.setValueCallback((ValueCallback<PointF>) valueCallback);
        } else if (t == AnimationProperty.POSITION) {
            this.positionAnim.setValueCallback((ValueCallback<PointF>) valueCallback);
        } else if (t == AnimationProperty.CORNER_RADIUS) {
            this.cornerRadiusAnim.setValueCallback((ValueCallback<Float>) valueCallback);
        }
    }
}
