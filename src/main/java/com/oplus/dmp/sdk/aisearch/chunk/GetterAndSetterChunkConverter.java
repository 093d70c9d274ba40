/*
 * Maps each of three processor names to a constant that serves as both chunk getter and chunk
 * setter; both factories look names up through fromValue.
 */
package com.oplus.dmp.sdk.aisearch.chunk;


public enum GetterAndSetterChunkConverter implements IChunkSetter, IChunkGetter {
    DEFAULT("DefaultProcessor"),
    CHUNK("ChunkConverter"),
    SETTINGS_ENHANCED("SettingsEnhancedConverter");
    
    private final String mName;
    
    GetterAndSetterChunkConverter(String str) {
        this.mName = str;
    }
    
    @Override // com.oplus.dmp.sdk.aisearch.chunk.IChunkGetter
    public String getName() {
        return this.mName;
    }
    
    /**
     * Compares each constant's name with the argument using equals, so matching is exact and
     * case-sensitive; an unknown or null name falls through to null, which lets ChunkGetterFactory
     * go on to the getter-only enum.
     */
    public static GetterAndSetterChunkConverter fromValue(String name) {
        GetterAndSetterChunkConverter[] values = values();
        for (GetterAndSetterChunkConverter getterAndSetterChunkConverter : values) {
            if (getterAndSetterChunkConverter.getName().equals(name)) {
                return getterAndSetterChunkConverter;
            }
        }
        return null;
    }
}
