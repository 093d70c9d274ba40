package com.oplus.dmp.sdk.analyzer.local.tokenizer;

import com.oplus.dmp.sdk.analyzer.local.tokenizer.entity.CutEntity;

/**
 * Description : Interface for text segmentation
 */
public interface ICutWord {
    /**
     * cut sentence
     *
     * @param sentence String
     * @return CutEntity
     */
    CutEntity cut(String sentence);
}
