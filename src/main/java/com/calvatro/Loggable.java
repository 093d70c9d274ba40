/*
 * Extends Marker5 without declaring any members, adding only a type name.
 */
package com.calvatro;

public interface Loggable extends Marker5 {
}
