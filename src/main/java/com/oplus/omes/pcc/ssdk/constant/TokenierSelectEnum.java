/*
 * Tokenizer choices, punctuation-based (type 1) or data-type-difference based (type 2), taken by
 * one recognize overload.
 */
package com.oplus.omes.pcc.ssdk.constant;

public enum TokenierSelectEnum {
    PunctuationCharTokenier("标点符号分词器", 1),
    DataTypeDiffTokenier("数据类型差异分词器", 2);

    private String desc;

    private int type;

    TokenierSelectEnum(String desc, int type) {
        this.desc = desc;
        this.type = type;
    }
}
