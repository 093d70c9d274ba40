/*
 * Declares an empty final class with no fields or methods.
 */
package com.oplus.dmp.sdk.search.bean;

public final class SearchPlaceholder {}
