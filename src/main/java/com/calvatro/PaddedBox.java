package com.calvatro;

import org.scilab.forge.jlatexmath.d;
import org.scilab.forge.jlatexmath.h0;
import org.scilab.forge.jlatexmath.w0;

/**
 * Wraps the inner box in an h0 box, adding space above it scaled by a metric of the current style.
 */
public class PaddedBox extends Box {

  private final Box inner;

  public PaddedBox(Box inner) {
    this.inner = inner;
    type = 0;
  }

  @Override
  public d render(w0 env) {
    // mu is taken from the current style's metric, so the padding scales with the style.
    float mu = env.n().N(env.m());

    d innerElement;
    // A missing inner box renders as an empty zero-size element.
    if (inner == null) {
      innerElement = new EmptyBox(0, 0, 0, 0);
    } else {
      innerElement = inner.render(env.c());
    }

    d el = new h0(innerElement, 3 * mu, mu);
    el.m(innerElement.g());
    // Adds 5 mu to the inner h. With mu 2 and h 10, n gets 20.
    el.n(innerElement.h() + 5 * mu);
    return el;
  }

}
