/*
 * Fixed after construction, though the list is held as passed, so the caller may still change it,
 * and it may be null.
 */
package com.oplus.omes.pcc.ssdk.entity;

import java.util.List;

/**
 * 识别结果：匹配到的文本列表
 */
public class MatchedResult {
    private final List<MatchedText> matchedTexts;
    private final boolean success;

    public MatchedResult(List<MatchedText> matchedTexts, boolean success) {
        this.matchedTexts = matchedTexts;
        this.success = success;
    }

    public List<MatchedText> getMatchedTexts() {
        return matchedTexts;
    }

    public boolean isSuccess() {
        return success;
    }
}
