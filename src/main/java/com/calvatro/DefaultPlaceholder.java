/*
 * Final subtype of PlaceholderBase that adds no members of its own.
 */
package com.calvatro;

public final class DefaultPlaceholder extends PlaceholderBase {
}
