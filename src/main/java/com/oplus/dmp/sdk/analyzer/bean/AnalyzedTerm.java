/*
 * Represents one token found in a query, with its text, weight, positions, word class, tags,
 * synonym entries and a stop-word flag; the Gson names fix the JSON keys. Identity is the word
 * alone: equals and hashCode compare only word. A HashSet or a map keyed by these terms therefore
 * keeps one term per word, and the first one added stays while later ones are dropped.
 */
package com.oplus.dmp.sdk.analyzer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * 查询分析结果中的主要term信息
 */
public class AnalyzedTerm {

    /**
     * A set, so adding the same tag twice keeps one copy; addTag and addTags both write here.
     */
    @SerializedName("tags")
    private HashSet<String> tags = new HashSet<>();
    @SerializedName("word")
    private String word;
    @SerializedName("weight")
    private double weight;
    @SerializedName("termPos")
    private int termPos;
    @SerializedName("characterPos")
    private int characterPos;
    @SerializedName("wordClass")
    private String wordClass;
    @SerializedName("synTerms")
    private final List<SynTerm> synTerms = new ArrayList<>();// 近义term
    @SerializedName("isStopword")
    private boolean isStopword;

    /**
     * 加入近义term信息
     */
    public void addSynTerm(String term, double weight) {
        this.synTerms.add(new SynTerm(term, weight));
    }

    /**
     * 加入近义term信息
     */
    public void addSynTerm(SynTerm term) {
        this.synTerms.add(term);
    }

    public static class SynTerm {

        @SerializedName("synWord")
        private final String synWord;
        @SerializedName("similarity")
        private final double similarity;

        public SynTerm(String synWord, double similarity) {
            this.synWord = synWord;
            this.similarity = similarity;
        }

        public double getSimilarity() {
            return similarity;
        }

        public String getSynWord() {
            return synWord;
        }
    }

    public AnalyzedTerm() {
        this.characterPos = 0;
        this.termPos = 0;
    }

    public AnalyzedTerm(String word, double weight, int termPos, int characterPos,
            boolean isStopWord) {
        this.word = word;
        this.weight = weight;
        this.isStopword = isStopWord;
        this.termPos = termPos;
        this.characterPos = characterPos;
    }

    /**
     * Term for text that no dictionary weighted: weight 1.0, termPos 1 and not a stop word;
     * LocalAnalyzer later overwrites termPos with the term's rank by characterPos.
     */
    public static AnalyzedTerm buildDefaultInstance(String word, int characterPos) {
        return new AnalyzedTerm(word, 1.0, 1, characterPos, false);
    }

    public AnalyzedTerm(String word) {
        this.characterPos = 0;
        this.termPos = 0;
        this.word = word;
    }

    public void addTag(String tag) {
        this.tags.add(tag);
    }

    public void addTags(List<String> tags) {
        this.tags.addAll(tags);
    }

    /**
     * Only word is compared, so two terms with equal words but different positions, tags or
     * weights are equal. hashCode matches this, and changing word through setWord while the term
     * sits in a hash set or map breaks lookups of it.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AnalyzedTerm analyzedTerm = (AnalyzedTerm) obj;
        return Objects.equals(word, analyzedTerm.word);
    }

    public int getCharacterPos() {
        return characterPos;
    }

    public List<SynTerm> getSynTerms() {
        return synTerms;
    }

    public HashSet<String> getTags() {
        return tags;
    }

    public int getTermPos() {
        return termPos;
    }

    public double getWeight() {
        return weight;
    }

    public String getWord() {
        return word;
    }

    public String getWordClass() {
        return wordClass;
    }

    @Override
    public int hashCode() {
        return Objects.hash(word);
    }

    public boolean isStopword() {
        return isStopword;
    }

    public void setCharacterPos(int characterPos) {
        this.characterPos = characterPos;
    }

    public void setStopword(boolean stopword) {
        isStopword = stopword;
    }

    public void setTermPos(int termPos) {
        this.termPos = termPos;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordClass(String wordClass) {
        this.wordClass = wordClass;
    }
}
