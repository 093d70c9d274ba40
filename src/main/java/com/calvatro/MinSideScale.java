/*
 * Measures a rectangle as a fixed factor times its shorter side; scale 0.5 on a 200 by 80 clip
 * gives 40. Equality and hash depend only on scale.
 */
package com.calvatro;

import android.graphics.RectF;

import java.util.Arrays;

public final class MinSideScale implements RectMeasure {
  private final float scale;

  public MinSideScale(float scale) {
    this.scale = scale;
  }

  private static float minSide(RectF clip) {
    return Math.min(clip.width(), clip.height());
  }

  @Override
  public float measure(RectF clip) {
    return scale * minSide(clip);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof MinSideScale)) return false;
    MinSideScale that = (MinSideScale) other;
    return !(scale != that.scale);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {scale});
  }
}
