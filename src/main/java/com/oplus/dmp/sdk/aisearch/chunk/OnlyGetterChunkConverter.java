/*
 * Holds the single processor name that resolves to a getter but never to a setter, because
 * ChunkSetterFactory does not consult this enum.
 */
package com.oplus.dmp.sdk.aisearch.chunk;

public enum OnlyGetterChunkConverter implements IChunkGetter {
    META_INFO("MetaInfoGetter");
    
    private final String mName;
    
    OnlyGetterChunkConverter(String str) {
        this.mName = str;
    }
    
    @Override // com.oplus.dmp.sdk.aisearch.chunk.IChunkGetter
    public String getName() {
        return this.mName;
    }
    
    /**
     * Scans the one constant for an exact, case-sensitive name match; any other name, including
     * null, returns null.
     */
    public static OnlyGetterChunkConverter fromValue(String name) {
        OnlyGetterChunkConverter[] values = values();
        for (OnlyGetterChunkConverter onlyGetterChunkConverter : values) {
            if (onlyGetterChunkConverter.getName().equals(name)) {
                return onlyGetterChunkConverter;
            }
        }
        return null;
    }
}
