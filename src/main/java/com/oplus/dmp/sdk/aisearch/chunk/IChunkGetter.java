/*
 * Anything that can be looked up as a chunk getter by its name.
 */
package com.oplus.dmp.sdk.aisearch.chunk;

public interface IChunkGetter {
    String getName();
}
