/*
 * Declares an empty final class with no members or behavior.
 */
package com.oplus.dmp.sdk.index.config;

public final class EmptyConfigHolderB {}
