// Stands in for the UI kit's COUIDynamicAnimation: the view properties of AndroidX's DynamicAnimation.
package com.garberex.appcompat.animation.dynamicanimation;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Each field holds the AndroidX property object itself, so it works directly with AndroidX
 * animations.
 */
public final class COUIDynamicAnimation {
    private COUIDynamicAnimation() {}

    public static final DynamicAnimation.ViewProperty ALPHA = DynamicAnimation.ALPHA;
    public static final DynamicAnimation.ViewProperty SCALE_X = DynamicAnimation.SCALE_X;
    public static final DynamicAnimation.ViewProperty SCALE_Y = DynamicAnimation.SCALE_Y;
    public static final DynamicAnimation.ViewProperty TRANSLATION_X = DynamicAnimation.TRANSLATION_X;
    public static final DynamicAnimation.ViewProperty TRANSLATION_Y = DynamicAnimation.TRANSLATION_Y;
    public static final DynamicAnimation.ViewProperty ROTATION = DynamicAnimation.ROTATION;
}
