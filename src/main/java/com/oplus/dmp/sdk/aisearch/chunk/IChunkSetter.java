/*
 * Setter counterpart that exposes only the name used for lookup.
 */
package com.oplus.dmp.sdk.aisearch.chunk;

public interface IChunkSetter {
    String getName();
}
