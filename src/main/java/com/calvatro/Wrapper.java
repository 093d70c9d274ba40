/*
 * A package-private subtype that adds nothing to BaseWrapper.
 */
package com.calvatro;

class Wrapper extends BaseWrapper {}
