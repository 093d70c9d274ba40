/*
 * Resolves a processor name to a setter; only the dual-role enum is consulted, so any other name
 * gives null.
 */
package com.oplus.dmp.sdk.aisearch.chunk;

public class ChunkSetterFactory {
    public static IChunkSetter create(String processorName) {
        return GetterAndSetterChunkConverter.fromValue(processorName);
    }
}
