/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.calvatro;

public abstract class AbstractDescriptor {}
