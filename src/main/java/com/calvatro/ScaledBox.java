package com.calvatro;

import org.scilab.forge.jlatexmath.d;
import org.scilab.forge.jlatexmath.w0;

/**
 * Wraps another box, delegating rendering to it while reporting its own width and height codes.
 */
public class ScaledBox extends Box {

  private final int width;
  private final int height;
  private final Box inner;

  public ScaledBox(int width, int height, Box inner) {
    this.width = width;
    this.height = height;
    this.inner = inner;
    // Starts with the same typeLimits as the wrapped box.
    typeLimits = inner.typeLimits;
  }

  @Override
  public d render(w0 env) {
    return inner.render(env);
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  public Box unwrap() {
    // Copies any typeLimits set on the wrapper back onto the inner box before returning it.
    inner.typeLimits = typeLimits;
    return inner;
  }

}
