/*
 * Carries one segment produced by a Segmenter: its text, start index and list of SegmentEnum
 * types. TextSegmenter fills the type list in place and sets the word and start, so the list
 * returned by getWordTypes may be shared with other holders.
 */
package com.oplus.omes.pcc.ssdk.entity;

import com.oplus.omes.pcc.ssdk.constant.SegmentEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 字段切分的信息载体
 */
public class SegmentInfo {
    private String word;
    /**
     * 词在区域内的起始位置.
     */
    private int startIndex;
    /**
     * 词的类型列表.
     */
    private List<SegmentEnum> wordTypes;

    @SuppressWarnings("checkstyle:MagicNumber")
    public SegmentInfo() {
        // Gives an empty, non-null type list ready to be filled in place.
        this.wordTypes = new ArrayList<>(6);
    }
    public SegmentInfo(final SegmentEnum segmentEnum, final String word, final int startIndex) {
        this.wordTypes = new ArrayList<>(6);
        this.word = word;
        this.startIndex = startIndex;
        // Starts the list with the single given type.
        this.wordTypes.add(segmentEnum);
    }

    public SegmentInfo(final List<SegmentEnum> segmentEnum, final String word, final int startIndex) {
        this.wordTypes = new ArrayList<>(6);
        // Stores the caller's list itself in place of the fresh one, so changes on either side are
        // shared, and a null argument leaves wordTypes null.
        this.wordTypes = segmentEnum;
        this.word = word;
        this.startIndex = startIndex;
    }
    public int getStartIndex() {
        return startIndex;
    }

    public String getWord() {
        return word;
    }

    public List<SegmentEnum> getWordTypes() {
        return wordTypes;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordTypes(List<SegmentEnum> wordTypes) {
        this.wordTypes = wordTypes;
    }

    @Override
    public String toString() {
        // Prints under the label "WordInfo".
        return "WordInfo{" +
                "wordType=" + wordTypes +
                ", word='" + word + '\'' +
                ", startIndex=" + startIndex +
                '}';
    }
}
