/*
 * Runs a string through the normalizers that NormalizeCreator builds from a bit-flag type. Each
 * step receives the previous output, and the chain stops at the first null or empty result and
 * returns it.
 */
package com.oplus.dmp.sdk.analyzer.normalize;

import android.text.TextUtils;

import java.util.List;

/**
 * Description: base compose normalizer
 */
public class LocalComposedNormalizer implements INormalize {
    private final List<INormalize> delegatedNormalizers;

    public LocalComposedNormalizer(int normalizeType) {
        delegatedNormalizers = NormalizeCreator.create(normalizeType);
    }

    @Override
    public String normalize(String str) {
        String result = str;
        for (INormalize normalize : delegatedNormalizers) {
            result = normalize.normalize(result);
            if (TextUtils.isEmpty(result)) {
                break;
            }
        }
        return result;
    }
}
