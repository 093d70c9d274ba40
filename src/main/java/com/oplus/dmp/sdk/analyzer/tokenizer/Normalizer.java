/*
 * Maps three text normalization steps to the name strings they carry and turns a name string back
 * into its constant. RemoteTokenizerFactory tries this lookup before it tries Segmenter.
 */
package com.oplus.dmp.sdk.analyzer.tokenizer;


/**
 * 规范化器
 * <br>
 */
public enum Normalizer implements IRemoteTokenizer {
    /**
     * 转小写
     */
    TO_LOWER("ToLower"),

    /**
     * 转简体中文
     */
    TO_SIMPLIFIED_CHINESE("ToSimplifiedChinese"),

    /**
     * 转半角
     */
    TO_HALF_WIDTH("ToHalfWidth");

    private final String mName;

    Normalizer(String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * Linear scan with case-sensitive equals on getName(). An unknown or null value gives null, so
     * "tolower" does not match TO_LOWER.
     */
    public static IRemoteTokenizer fromValue(String value) {
        for (Normalizer normalizer : values()) {
            if (normalizer.getName().equals(value)) {
                return normalizer;
            }
        }
        return null;
    }
}
