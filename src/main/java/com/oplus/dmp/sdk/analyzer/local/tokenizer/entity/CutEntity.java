/*
 * Holds one segmentation result: the set of matched terms and the ordered list of text runs no
 * term covered. The constructor stores both collections as given, and the getters return those
 * same objects.
 */
package com.oplus.dmp.sdk.analyzer.local.tokenizer.entity;

import com.oplus.dmp.sdk.analyzer.bean.AnalyzedTerm;

import java.util.List;
import java.util.Set;

/**
 * Description: Word Segmentation Results
 */
public class CutEntity {
    private Set<AnalyzedTerm> mCutTerms;
    private List<String> mUnCutWords;

    /**
     * constructor
     *
     * @param cutTerms  Set<AnalyzedTerm>
     * @param unCutWord List<String>
     */
    public CutEntity(Set<AnalyzedTerm> cutTerms, List<String> unCutWord) {
        this.mCutTerms = cutTerms;
        this.mUnCutWords = unCutWord;
    }

    public Set<AnalyzedTerm> getCutTerms() {
        return mCutTerms;
    }

    public List<String> getUnCutWords() {
        return mUnCutWords;
    }
}
