/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.oplus.dmp.sdk.search.engine;

public final class SearchEngineHelper {

}
