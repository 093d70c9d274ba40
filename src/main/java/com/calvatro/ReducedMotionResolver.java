package com.calvatro;

import android.content.Context;

import com.airbnb.lottie.configurations.reducemotion.ReducedMotionMode;

/**
 * Resolves the reduced motion mode for a context.
 */
public interface ReducedMotionResolver {
  /**
   * Implementations choose the mode from the given Context. The interface has no default.
   */
  ReducedMotionMode resolveReducedMotionMode(Context context);
}
