// Stands in for the UI kit's COUIOutEaseInterpolator: a cubic-bezier PathInterpolator (0f, 0f, 0.1f, 1f).
package com.garberex.appcompat.animation;

import android.view.animation.PathInterpolator;

public class COUIOutEaseInterpolator extends PathInterpolator {
    public COUIOutEaseInterpolator() { super(0f, 0f, 0.1f, 1f); }
}
