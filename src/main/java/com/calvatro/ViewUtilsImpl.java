/*
 * Groups per-view helpers for transition alpha, visibility, frame bounds and matrix mapping. As
 * written, saveNonTransitionAlpha and clearNonTransitionAlpha return without effect, and each
 * other method ends in throw null, which raises a NullPointerException to its caller.
 */
package com.calvatro;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

class ViewUtilsImpl {
  public void saveNonTransitionAlpha(View view) {}

  @SuppressLint("NewApi")
  public float getTransitionAlpha(View view) {
    throw null;
  }

  public void clearNonTransitionAlpha(View view) {}

  @SuppressLint("BanUncheckedReflection")
  public void setLeftTopRightBottom(
      View view,
      int left,
      int top,
      int right,
      int bottom) {
    throw null;
  }

  @SuppressLint("NewApi")
  public void setTransitionAlpha(View view, float alpha) {
    throw null;
  }

  @SuppressLint("SoonBlockedPrivateApi")
  public void setTransitionVisibility(View view, int visibility) {
    throw null;
  }

  public void transformMatrixToLocal(View view, Matrix matrix) {
    throw null;
  }

  public void transformMatrixToGlobal(View view, Matrix matrix) {
    throw null;
  }
}
