/*
 * Empty class with no members or behavior of its own.
 */
package com.calvatro;

public class PlaceholderHolder {
}
