/*
 * Declares a final, empty subclass of Wrapper that adds no members.
 */
package com.calvatro;

public final class DefaultRoundRectContent extends Wrapper {}
