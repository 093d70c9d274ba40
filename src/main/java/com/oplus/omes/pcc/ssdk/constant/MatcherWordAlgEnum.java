/*
 * Keyword matching modes (whole, prefix, suffix and contains), tagged 1, 3, 5 and 7, each with a
 * display name.
 */
package com.oplus.omes.pcc.ssdk.constant;

public enum MatcherWordAlgEnum {

    ALL_MATCH(Integer.valueOf(1), "完全匹配"),
    PREFIX_MATCH(Integer.valueOf(3), "前缀匹配"),
    SUFIX_MATCH(Integer.valueOf(5), "后缀匹配"),
    INCLUDE_MATCH(Integer.valueOf(7), "INCLUDE_MATCH");

    private String name;

    private Integer tag;

    MatcherWordAlgEnum(Integer tag, String name) {
        this.name = name;
        this.tag = tag;
    }
}
