/*
 * Builds and caches an Android Path for a Lottie polystar shape, either a regular polygon or a
 * star whose point count may be fractional. The constructor turns each shape property into a
 * keyframe animation, adds it to the layer and listens for its updates. Any update, or a change in
 * a collected trim path, clears the cache flag and redraws the drawable. getPath rebuilds the
 * outline around the origin only while the flag is clear, moves it to the animated position,
 * applies simultaneous trim paths and keeps the result. Value callbacks can override single
 * animated properties.
 */
package com.calvatro;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.List;

/**
 * 根据PolystarShape生成星形或多边形的路径
 */
public class PolystarContent implements PathContent, BaseKeyframeAnimation.AnimationListener, KeyPathElementContent {
    /**
     * The same Path object is reset and refilled on each rebuild and returned by every getPath
     * call.
     */
    private final Path contentPath = new Path();
    /**
     * tempPath, pathMeasure and tempPosition are used only by createPolygon to measure the last
     * rounded edge, and are reused across rebuilds instead of being allocated per call.
     */
    private final Path tempPath = new Path();
    private final PathMeasure pathMeasure = new PathMeasure();
    private final float[] tempPosition = new float[2];
    private final String name;
    private final LottieDrawable drawable;

    private final BaseKeyframeAnimation<?, Float> rotation;
    private final BaseKeyframeAnimation<?, PointF> position;
    /**
     * innerRadius and innerRoundness stay null unless the shape type is STAR.
     */
    private final BaseKeyframeAnimation<?, Float> innerRadius;
    private final BaseKeyframeAnimation<?, Float> outerRadius;
    private final BaseKeyframeAnimation<?, Float> innerRoundness;
    private final BaseKeyframeAnimation<?, Float> outerRoundness;
    private final BaseKeyframeAnimation<?, Float> points;
    private final PolystarShape.Type type;
    private final boolean reversed;
    private final boolean hidden;
    private final CompoundTrimPathContent trimPaths = new CompoundTrimPathContent();
    /**
     * True means contentPath matches the current animation values and getPath returns it as is;
     * invalidate sets it back to false.
     */
    private boolean dirty;

    public PolystarContent(LottieDrawable drawable, BaseLayer layer, PolystarShape polystarShape) {
        this.drawable = drawable;
        name = polystarShape.getName();
        type = polystarShape.getType();
        hidden = polystarShape.isHidden();
        reversed = polystarShape.isReversed();
        points = polystarShape.getPoints().createAnimation();
        position = polystarShape.getPosition().createAnimation();
        rotation = polystarShape.getRotation().createAnimation();
        outerRadius = polystarShape.getOuterRadius().createAnimation();
        outerRoundness = polystarShape.getOuterRoundedness().createAnimation();
        // Inner radius and roundness exist only for stars, so every later use of them is either
        // null-checked or reached only on the STAR path.
        if (type == PolystarShape.Type.STAR) {
            innerRadius = polystarShape.getInnerRadius().createAnimation();
            innerRoundness = polystarShape.getInnerRoundedness().createAnimation();
        } else {
            innerRadius = null;
            innerRoundness = null;
        }
        // Each animation is added to the layer and observed by this object; the two star-only
        // animations are handled only when they were created.
        layer.addAnimation(points);
        layer.addAnimation(position);
        layer.addAnimation(rotation);
        layer.addAnimation(outerRadius);
        layer.addAnimation(outerRoundness);
        if (type == PolystarShape.Type.STAR) {
            layer.addAnimation(innerRadius);
            layer.addAnimation(innerRoundness);
        }
        points.addUpdateListener(this);
        position.addUpdateListener(this);
        rotation.addUpdateListener(this);
        outerRadius.addUpdateListener(this);
        outerRoundness.addUpdateListener(this);
        if (type == PolystarShape.Type.STAR) {
            innerRadius.addUpdateListener(this);
            innerRoundness.addUpdateListener(this);
        }
    }

    /**
     * Clearing the flag makes the next getPath rebuild the outline, and the drawable is asked to
     * redraw so that call actually happens.
     */
    private void invalidate() {
        dirty = false;
        drawable.invalidateSelf();
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Only contents placed before this one are scanned, and only trim paths of type
        // SIMULTANEOUSLY are collected; listening to each one means a trim change also clears the
        // cached path.
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                if (trimPath.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                    trimPaths.addTrimPath(trimPath);
                    trimPath.addListener(this);
                }
            }
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable ValueCallback<T> callback) {
        // Properties are compared by identity and an unknown property is ignored, as are the inner
        // properties on a polygon where their animations are null. The casts are unchecked, so the
        // callback's value type must match the property.
        if (property == AnimationProperty.POLYSTAR_POINTS) {
            points.setValueCallback((ValueCallback<Float>) callback);
        } else if (property == AnimationProperty.POLYSTAR_ROTATION) {
            rotation.setValueCallback((ValueCallback<Float>) callback);
        } else if (property == AnimationProperty.POSITION) {
            position.setValueCallback((ValueCallback<PointF>) callback);
        } else if (property == AnimationProperty.POLYSTAR_INNER_RADIUS && innerRadius != null) {
            innerRadius.setValueCallback((ValueCallback<Float>) callback);
        } else if (property == AnimationProperty.POLYSTAR_OUTER_RADIUS) {
            outerRadius.setValueCallback((ValueCallback<Float>) callback);
        } else if (property == AnimationProperty.POLYSTAR_INNER_ROUNDEDNESS && innerRoundness != null) {
            innerRoundness.setValueCallback((ValueCallback<Float>) callback);
        } else if (property == AnimationProperty.POLYSTAR_OUTER_ROUNDEDNESS) {
            outerRoundness.setValueCallback((ValueCallback<Float>) callback);
        }
    }


    @Override
    public Path getPath() {
        if (dirty) {
            return contentPath;
        }
        contentPath.reset();

        // A hidden shape yields an empty path but is still marked as built, so it stays empty
        // until some animation update clears the flag.
        if (hidden) {
            dirty = true;
            return contentPath;
        }

        // Only STAR and POLYGON are handled; any other type leaves the path empty before trimming.
        switch (type) {
            case STAR:
                createStar();
                break;
            case POLYGON:
                createPolygon();
                break;
        }

        contentPath.close();

        // Trims run on the finished outline, after it was closed and moved to its position.
        trimPaths.apply(contentPath);

        dirty = true;
        return contentPath;
    }

    /**
     * 设置每一个角的角度差 根据n的个数不同差值也不同
     * 根据开始角度作为起点
     * 设置外半径长度
     * 锚点加上得到偏移
     */
    private void createPolygon() {
        // The point count is truncated, so 5.7 gives 5 vertices and a step of 2π/5, i.e. 72
        // degrees. With rotation 0 the start angle is -90 degrees, which puts the first vertex at
        // (0, -r), directly above the centre in Android's y-down coordinates.
        int points = (int) Math.floor(this.points.getValue());
        double currentAngle = rotation == null ? 0 : rotation.getValue();
        currentAngle -= 90;
        currentAngle = Math.toRadians(currentAngle);
        double dAngle = (float) (2 * Math.PI / points);
        // Roundedness arrives as a percentage and is turned into a fraction: 50 becomes 0.5.
        float roundedness = outerRoundness.getValue() / 100f;
        float outerRadius = this.outerRadius.getValue();
        float x = (float) (outerRadius * Math.cos(currentAngle));
        float y = (float) (outerRadius * Math.sin(currentAngle));
        //移动到当前点
        contentPath.moveTo(x, y);
        //算出角度差
        currentAngle += dAngle;

        // The loop visits each vertex once after the start; the last iteration's angle equals the
        // start angle plus a full turn, so it lands back on the first vertex.
        double numPoints = Math.ceil(points);

        for (int i = 0; i < numPoints; i++) {
            float previousX = x;
            float previousY = y;
            x = (float) (outerRadius * Math.cos(currentAngle));
            y = (float) (outerRadius * Math.sin(currentAngle));

            if (roundedness != 0) {
                //求夹角
                double cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2.0f);

                float cp1Dx = (float) Math.cos(cp1Theta);
                float cp1Dy = (float) Math.sin(cp1Theta);

                double cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2.0f);

                float cp2Dx = (float) Math.cos(cp2Theta);
                float cp2Dy = (float) Math.sin(cp2Theta);

                // Handle length is radius × roundedness × 0.25, e.g. radius 100 and roundedness
                // 0.5 give 12.5; the handle leaving the previous vertex is subtracted and the one
                // arriving at the current vertex is added.
                float cp1x = outerRadius * roundedness * 0.25f * cp1Dx;
                float cp1y = outerRadius * roundedness * 0.25f * cp1Dy;
                float cp2x = outerRadius * roundedness * 0.25f * cp2Dx;
                float cp2y = outerRadius * roundedness * 0.25f * cp2Dy;

                // For the closing edge the curve is built in tempPath, measured, and contentPath
                // stops at 0.9999 of its length, so close() only adds a very short straight
                // segment back to the start.
                if (i == numPoints - 1) {
                    //最后连上起始顶点
                    tempPath.reset();
                    tempPath.moveTo(previousX, previousY);
                    tempPath.cubicTo(previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, x, y);

                    pathMeasure.setPath(tempPath, false);
                    pathMeasure.getPosTan(pathMeasure.getLength() * 0.9999f, tempPosition, null);
                    contentPath.cubicTo(previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, tempPosition[0], tempPosition[1]);
                } else {
                    contentPath.cubicTo(previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, x, y);
                }
            } else {
                //最后一个点由close连接
                if (i != numPoints - 1) {
                    contentPath.lineTo(x, y);
                }
            }
            //基础角度差往上加
            currentAngle += dAngle;
        }
        //将建立好的图形偏移给出的重点
        PointF position = this.position.getValue();
        // The outline was built around the origin; the animated position becomes its centre.
        contentPath.offset(position.x, position.y);
        contentPath.close();
    }

    /**
     * 生成星形路径，点数可以不是整数
     */
    private void createStar() {
        // The count stays a float here; for example 5.5 gives a fractional part of 0.5.
        float points = this.points.getValue();
        double currentAngle = rotation == null ? 0 : rotation.getValue();
        currentAngle -= 90;
        currentAngle = Math.toRadians(currentAngle);
        // A full point spans 2π/points, about 65.45 degrees for 5.5; reversed flips the sign so
        // the vertices are laid out in the opposite direction.
        float anglePerPoint = (float) (2 * Math.PI / points);
        if (reversed) {
            anglePerPoint *= -1;
        }
        float halfAnglePerPoint = anglePerPoint / 2f;
        float partialPointAmount = points - (int) points;
        if (partialPointAmount != 0) {
            // With a fractional count the start is shifted by half a step times (1 - fraction),
            // 16.4 degrees for 5.5.
            currentAngle += halfAnglePerPoint * (1f - partialPointAmount);
        }

        float outerRadius = this.outerRadius.getValue();
        // innerRadius is non-null here because createStar is only reached for STAR shapes.
        float innerRadius = this.innerRadius.getValue();
        float innerRoundedness = 0;
        if (this.innerRoundness != null) {
            innerRoundedness = this.innerRoundness.getValue() / 100f;
        }
        float outerRoundedness = 0;
        if (this.outerRoundness != null) {
            outerRoundedness = this.outerRoundness.getValue() / 100f;
        }

        float x;
        float y;
        float previousX;
        float previousY;
        float partialPointRadius = 0;
        if (partialPointAmount != 0) {
            // The partial point sits between the radii: inner 50, outer 100 and fraction 0.5 give
            // 75. After the move the angle advances by half the partial point's reduced step.
            partialPointRadius = innerRadius + partialPointAmount * (outerRadius - innerRadius);
            x = (float) (partialPointRadius * Math.cos(currentAngle));
            y = (float) (partialPointRadius * Math.sin(currentAngle));
            contentPath.moveTo(x, y);
            currentAngle += anglePerPoint * partialPointAmount / 2f;
        } else {
            // With a whole count the outline starts on an outer vertex and moves half a step on to
            // the first inner vertex.
            x = (float) (outerRadius * Math.cos(currentAngle));
            y = (float) (outerRadius * Math.sin(currentAngle));
            previousX = x;
            previousY = y;
            contentPath.moveTo(x, y);
            currentAngle += halfAnglePerPoint;
        }

        // Steps alternate between inner and outer vertices; longSegment starts false, so the first
        // target uses the inner radius.
        double dTheta = halfAnglePerPoint;
        boolean longSegment = false;
        // Two segments per started point: 5.5 gives 2 × 6 = 12 segments.
        double numPoints = 2 * Math.ceil(points);
        for (int i = 0; i < numPoints; i++) {
            // Despite its name, previousRadius is the radius of the vertex this segment ends at.
            float r = longSegment ? outerRadius : innerRadius;
            float previousRadius = r;
            // Only with a fractional count is the step after the second-to-last segment shortened
            // to the partial size, and the last vertex placed at the partial radius, so the
            // outline ends on its start point.
            if (partialPointRadius != 0) {
                if (i == numPoints - 2) {
                    dTheta = anglePerPoint * partialPointAmount / 2f;
                }
                if (i == numPoints - 1) {
                    previousRadius = partialPointRadius;
                }
            }

            previousX = x;
            previousY = y;

            x = (float) (previousRadius * Math.cos(currentAngle));
            y = (float) (previousRadius * Math.sin(currentAngle));

            // When both roundedness values are zero the star has straight edges.
            if (innerRoundedness == 0 && outerRoundedness == 0) {
                contentPath.lineTo(x, y);
            } else {
                float cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2.0f);
                float cp1Dx = (float) Math.cos(cp1Theta);
                float cp1Dy = (float) Math.sin(cp1Theta);
                float cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2.0f);
                float cp2Dx = (float) Math.cos(cp2Theta);
                float cp2Dy = (float) Math.sin(cp2Theta);
                // A segment heading to an outer vertex leaves an inner one, so its first handle
                // uses the inner radius and roundedness and its second the outer ones; the other
                // segments swap them.
                float cp1Roundedness = longSegment ? innerRoundedness : outerRoundedness;
                float cp2Roundedness = longSegment ? outerRoundedness : innerRoundedness;
                float cp1Radius = longSegment ? innerRadius : outerRadius;
                float cp2Radius = longSegment ? outerRadius : innerRadius;
                // Handle length is radius × roundedness × 0.47829 along the tangent direction
                // computed above.
                float cp1x = cp1Radius * cp1Roundedness * 0.47829f * cp1Dx;
                float cp1y = cp1Radius * cp1Roundedness * 0.47829f * cp1Dy;
                float cp2x = cp2Radius * cp2Roundedness * 0.47829f * cp2Dx;
                float cp2y = cp2Radius * cp2Roundedness * 0.47829f * cp2Dy;

                //包含部分点数时，缩放首尾的控制点
                if (partialPointAmount != 0) {
                    // The first segment's handle leaves the partial start point and the last
                    // segment's handle arrives there, so only those two shrink with the fraction.
                    if (i == 0) {
                        cp1x *= partialPointAmount;
                        cp1y *= partialPointAmount;
                    } else if (i == numPoints - 1) {
                        cp2x *= partialPointAmount;
                        cp2y *= partialPointAmount;
                    }
                }

                contentPath.cubicTo(previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, x, y);
            }

            // After each segment the angle advances and the target alternates between inner and
            // outer radius.
            currentAngle += dTheta;
            longSegment = !longSegment;
        }

        //将图形移动到想要的中心位置
        PointF position = this.position.getValue();
        contentPath.offset(position.x, position.y);
        contentPath.close();
    }
}
