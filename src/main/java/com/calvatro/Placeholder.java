/*
 * A final class with no members beyond its implicit constructor.
 */
package com.calvatro;

public final class Placeholder {}
