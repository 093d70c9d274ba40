package com.calvatro;

import com.google.crypto.tink.PrimitiveSet;

import java.security.GeneralSecurityException;

public interface PrimitiveWrapper<B, P> {
  /**
   * Wraps the given {@code PrimitiveSet} into {@code P}.
   *
   * @throws GeneralSecurityException if the wrapping cannot be performed
   */
  public P wrap(PrimitiveSet<B> primitives) throws GeneralSecurityException;

  /** @return the {@code Class} object of the primitive which the wrapper wraps into. */
  public Class<P> getPrimitiveClass();

  /** @return the {@code Class} object of the primitive that the wrapper can wrap. */
  public Class<B> getInputClass();
}
