/*
 * Holds the outcome of matching one column of structured data: whether the column counts as
 * sensitive, the share of valid sensitive values, the values judged not sensitive, the matches
 * grouped by a string key, and a total count. Callers set every field through setters, and nothing
 * here computes them.
 */
package com.oplus.omes.pcc.ssdk.entity;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 结构化数据单列匹配结果
 */
public class ColumnDataMatchedText {
    /**
     * 结构化数据的列
     */
    private ColumnData columnData;

    /**
     * 字段列是否为敏感数据
     */
    private boolean isSenData = false;

    /**
     * 敏感度, 有效数据占数据总量的比例
     */
    private double validSenDataRatio = 0.0;

    /**
     * 被认为不是敏感数据的集合
     */
    private List<String> notSenDataList = new LinkedList<>();

    /**
     * 匹配到的敏感数据结果集
     */
    private Map<String, List<MatchedText>> stringMatchedTextHashMap = null;

    /**
     * 匹配到的敏感数据总数.
     */
    private int totalMatched;

    public ColumnData getColumnData() {
        return columnData;
    }

    /**
     * Starts as an empty LinkedList; the getter returns the live list, so adding to it changes
     * this result.
     */
    public List<String> getNotSenDataList() {
        return notSenDataList;
    }

    /**
     * Null until a map is set, so callers must check before iterating.
     */
    public Map<String, List<MatchedText>> getStringMatchedTextHashMap() {
        return stringMatchedTextHashMap;
    }

    public int getTotalMatched() {
        return totalMatched;
    }

    /**
     * 0.0 until set; the field comment defines it as valid data over total data.
     */
    public double getValidSenDataRatio() {
        return validSenDataRatio;
    }

    public boolean isSenData() {
        return isSenData;
    }

    public void setColumnData(ColumnData columnData) {
        this.columnData = columnData;
    }

    public void setNotSenDataList(List<String> notSenDataList) {
        this.notSenDataList = notSenDataList;
    }

    public void setSenData(boolean senData) {
        isSenData = senData;
    }

    public void setStringMatchedTextHashMap(Map<String, List<MatchedText>> stringMatchedTextHashMap) {
        this.stringMatchedTextHashMap = stringMatchedTextHashMap;
    }

    public void setTotalMatched(int totalMatched) {
        this.totalMatched = totalMatched;
    }

    public void setValidSenDataRatio(double validSenDataRatio) {
        this.validSenDataRatio = validSenDataRatio;
    }

    @Override
    public String toString() {
        // Prints only the match map and the total, not the column, flag or ratio.
        return "ColumnDataMatchedText{" +
                " matchedText=" + stringMatchedTextHashMap +
                ", totalMatched=" + totalMatched +
                '}';
    }
}
