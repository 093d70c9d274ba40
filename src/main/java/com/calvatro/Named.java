/*
 * Anything that exposes a Name through getName.
 */
package com.calvatro;

public interface Named {
    Name getName();
}
