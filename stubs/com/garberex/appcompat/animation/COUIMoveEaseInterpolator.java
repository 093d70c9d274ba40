// Stands in for the UI kit's COUIMoveEaseInterpolator: a cubic-bezier PathInterpolator (0.3f, 0f, 0.1f, 1f).
package com.garberex.appcompat.animation;

import android.view.animation.PathInterpolator;

public class COUIMoveEaseInterpolator extends PathInterpolator {
    public COUIMoveEaseInterpolator() { super(0.3f, 0f, 0.1f, 1f); }
}
