// Stands in for the UI kit's COUIEaseInterpolator: a cubic-bezier PathInterpolator (0.3f, 0f, 0.1f, 1f).
package com.garberex.appcompat.animation;

import android.view.animation.PathInterpolator;

public class COUIEaseInterpolator extends PathInterpolator {
    public COUIEaseInterpolator() { super(0.3f, 0f, 0.1f, 1f); }
}
