/*
 * Base for transforms mapping one TransformableValue to another.
 */
package com.calvatro;

public abstract class ValueTransform {

  public abstract TransformableValue transform(TransformableValue value);

}
