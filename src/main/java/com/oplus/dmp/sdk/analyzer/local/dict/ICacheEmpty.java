/*
 * Contract for cache objects that can report whether they hold no data.
 */
package com.oplus.dmp.sdk.analyzer.local.dict;

public interface ICacheEmpty {

    boolean isEmpty();
}
