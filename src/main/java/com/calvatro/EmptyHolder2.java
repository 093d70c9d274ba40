/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.calvatro;

public final class EmptyHolder2 {}
