/*
 * Lists the segmentation methods as enum constants, each bound to a name string, and turns a name
 * string back into its constant. RemoteTokenizerFactory falls back to this lookup when no
 * Normalizer matches. The string can differ from the constant name; for example, SUB_STRING
 * carries "SubStringV1".
 */
package com.oplus.dmp.sdk.analyzer.tokenizer;


/**
 * 分割器
 * <br>
 */
public enum Segmenter implements IRemoteTokenizer {
    /**
     * 单字
     */
    SINGLE_CHARACTER("SingleCharacter"),

    /**
     * 子字符聚类1
     */
    SUB_STRING("SubStringV1"),

    /**
     * 按空格切割
     */
    CUT_WHITESPACE("CutWhiteSpace"),

    /**
     * 简结巴cut exactly
     */
    CUT_EXACTLY("JiebaCutExactly"),

    /**
     * 最细粒度的结巴cut for index
     */
    CUT_FOR_INDEX("JiebaCutForIndex"),

    /**
     * 全粒度结巴cut full
     */
    CUT_FULL("JiebaCutFull"),

    /**
     * 拼音单字
     */
    SINGLE_CHARACTER_PINYIN("SingleCharacterPinYin"),

    /**
     * 拼音子字符聚类1
     */
    SUB_STRING_PINYIN("SubStringV1PinYin"),

    /**
     * 按空格切割后转拼音
     */
    CUT_WHITESPACE_PINYIN("CutWhiteSpacePinYin"),

    /**
     * 简结巴cut exactly后转拼音
     */
    CUT_EXACTLY_PINYIN("JiebaCutExactlyPinYin"),

    /**
     * 结巴最细粒度中文切割，再转英文
     */
    CUT_FOR_INDEX_PINYIN("JiebaCutForIndexPinYin"),

    /**
     * 全粒度结巴中文切割，再转英文
     */
    CUT_FULL_PINYIN("JiebaCutFullPinYin"),

    /**
     * 英文切词
     */
    EN_ORIGIN_WORD("EnOriginWord");

    /**
     * Name compared by fromValue and returned by getName. It is separate from the enum constant
     * name.
     */
    private final String mName;

    Segmenter(String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * Matches on getName(), not name(), so "SUB_STRING" gives null while "SubStringV1" gives
     * SUB_STRING. Matching is case-sensitive, and null input gives null.
     */
    public static IRemoteTokenizer fromValue(String value) {
        for (Segmenter segmenter : values()) {
            if (segmenter.getName().equals(value)) {
                return segmenter;
            }
        }
        return null;
    }
}
