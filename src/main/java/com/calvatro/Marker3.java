/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package com.calvatro;

public interface Marker3 {}
