/*
 * Resolves a processor name to a getter by trying the enum that serves both roles before the
 * getter-only enum, and returns null when neither matches.
 */
package com.oplus.dmp.sdk.aisearch.chunk;

public class ChunkGetterFactory {
    public static IChunkGetter create(String processorName) {
        IChunkGetter instance = GetterAndSetterChunkConverter.fromValue(processorName);
        return instance != null ? instance : OnlyGetterChunkConverter.fromValue(processorName);
    }
}
