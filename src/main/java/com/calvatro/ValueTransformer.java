package com.calvatro;

/**
 * Transforms a {@link LinkTarget} into another one.
 */
public interface ValueTransformer {
  /**
   * Method to transform the value.
   *
   * @param value value to transform.
   * @return transformed value.
   */
  LinkTarget transform(LinkTarget value);
}
