package com.oplus.dmp.sdk.search.bean;

import com.google.gson.annotations.SerializedName;
import com.oplus.dmp.sdk.common.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索项数据类
 */
public class SearchTerm {
    /**
     * 检索项
     */
    public String word;
    /**
     * 检索项对应的属性字段
     */
    public String field;
    /**
     * 检索项权重，默认为1.0
     */
    public double wordWeight = 1.0;

    /**
     * 检索项的字段权重，默认为1.0
     */
    public double boost = 1.0;

    /**
     * 是否是同义词扩展项 （用于记录是否是同义词扩展召回）
     */
    public boolean isSynonym = false;

    /**
     * 检索项/同义词的频次，默认为1
     */
    public int freq = 1;


    /**
     * 匹配模式 前缀匹配/后缀匹配/包含匹配/整词匹配，默认为整词匹配
     */
    public enum MatchPattern {
        /** 前缀 */
        @SerializedName("Prefix") PREFIX,
        /** 后缀 */
        @SerializedName("Suffix") SUFFIX,
        /** 包含 */
        @SerializedName("Substring") SUBSTRING,
        /** 整词 */
        @SerializedName("TotalHit") TOTAL_HIT
    }

    /**
     * Defaults to TOTAL_HIT. No constructor sets it, so any other pattern is assigned on the field
     * after construction.
     */
    public MatchPattern matchPattern = MatchPattern.TOTAL_HIT;

    /** 是否是改写请求 query */
    public boolean isRewriteQuery = false;

    /**
     * Leaves wordWeight and boost at 1.0, isSynonym false and freq 1.
     */
    public SearchTerm(String word, String field) {
        this.word = word;
        this.field = field;
    }

    public SearchTerm(String word, String field, double wordWeight, double boost) {
        this.word = word;
        this.field = field;
        this.wordWeight = wordWeight;
        this.boost = boost;
    }

    public SearchTerm(String word, String field, double wordWeight, double boost, boolean isSynonym) {
        this.word = word;
        this.field = field;
        this.wordWeight = wordWeight;
        this.boost = boost;
        this.isSynonym = isSynonym;
    }

    public SearchTerm(String word, String field, double wordWeight, double boost, boolean isSynonym,
            int freq) {
        this.word = word;
        this.field = field;
        this.wordWeight = wordWeight;
        this.boost = boost;
        this.isSynonym = isSynonym;
        this.freq = freq;
    }

    // -- 工厂类接口 --

    /**
     * 构造一组检索项，使用默认的boost为1.0
     *
     * @param words 用户检索项内容
     * @param keyword 检索字段
     * @param wordWeight 该检索项对应的权重
     * @return 检索项列表
     */
    public static List<SearchTerm> buildTermsFrom(
            String[] words, String keyword, double wordWeight) {
        return buildTermsFrom(words, keyword, wordWeight, 1.0);
    }

    /**
     * 构造一组检索项，使用默认的wordWeight和boost  1.0
     *
     * @param words 用户检索项内容
     * @param keyword 检索字段
     * @return 检索项列表
     */
    public static List<SearchTerm> buildTermsFrom(String[] words, String keyword) {
        return buildTermsFrom(words, keyword, 1.0, 1.0);
    }

    /**
     * 构造一组检索项，所有检索项使用同一个字段、权重和boost
     *
     * @param words 用户检索项内容
     * @param keyword 检索字段
     * @param wordWeight 该检索项对应的权重
     * @param boost 该检索项对应的boost
     * @return 检索项列表
     */
    public static List<SearchTerm> buildTermsFrom(String[] words,
        String keyword, double wordWeight, double boost) {
        // One term per word, all sharing the same field, weight and boost. An empty array gives an
        // empty list; a null array throws NullPointerException.
        List<SearchTerm> searchTerms = new ArrayList<>(words.length);
        for (String word : words) {
            searchTerms.add(new SearchTerm(word, keyword, wordWeight, boost));
        }
        return searchTerms;
    }

    /**
     *
     * 构造一组检索项，字段、权值和boost都与检索项一一对应
     *
     * @param words 词组检索项
     * @param keygroup 检索字段名组（与words一一对应）
     * @param wordWeights 一组权值数组（与words一一对应）
     * @param boosts 一组boost数组（与words一一对应）
     * @return 一组检索项
     */
    public static List<SearchTerm> buildTermsFrom(String[] words,
        String[] keygroup, double[] wordWeights, double[] boosts) {
        // keygroup, wordWeights and boosts are read at the same index as words. Each must be at
        // least as long as words, or ArrayIndexOutOfBoundsException is thrown; extra entries are
        // ignored.
        List<SearchTerm> searchTerms = new ArrayList<>(words.length);
        for (int i = 0; i < words.length; i++) {
            searchTerms.add(new SearchTerm(words[i], keygroup[i], wordWeights[i], boosts[i]));
        }
        return searchTerms;
    }

    /**
     * 构造一组检索项，对应一组权值
     *
     * @param words 词组检索项
     * @param keyword 检索字段
     * @param wordWeights 一组权值数组（与words一一对应）
     * @param boost 该检索项对应的boost
     * @return 一组检索项
     */
    public static List<SearchTerm> buildTermsFrom(
            String[] words, String keyword, double[] wordWeights, double boost) {
        // wordWeights must be at least as long as words; the field and boost are shared by every
        // term.
        List<SearchTerm> searchTerms = new ArrayList<>(words.length);
        for (int i = 0; i < words.length; i++) {
            searchTerms.add(new SearchTerm(words[i], keyword, wordWeights[i], boost));
        }
        return searchTerms;
    }

    // -- tostr() --

    /**
     * just 4 debug
     *
     * @return json string with all attributes included
     */
    @Override
    public String toString() {
        return GsonHelper.toJson(this);
    }
}
