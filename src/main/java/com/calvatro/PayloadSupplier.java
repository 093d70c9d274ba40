/*
 * Extends BaseElement with a single accessor that returns the payload as a Name.
 */
package com.calvatro;

public interface PayloadSupplier extends BaseElement {
    Name getPayload();
}
