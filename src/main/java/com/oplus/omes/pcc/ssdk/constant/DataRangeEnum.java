/*
 * Comparison operators for value ranges, each tied to a lowercase string key that fromName maps
 * back to a constant.
 */
package com.oplus.omes.pcc.ssdk.constant;

/**
 * 数据取值范围类型枚举
 */
public enum DataRangeEnum {

    Less("less"),//小于
    Less_Than("lessandeq"),//小于等于
    Greater("great"), //大于
    Greater_Than("greateq"),//大于等于
    Equal("eq"), //等于
    MAX_Len("decimalup"),
    MIN_Len("decimaldown")
    ;

    private String name;

    DataRangeEnum(String name) {
        this.name = name;
    }

    /**
     * Linear scan over values(), so "eq" gives Equal, while "EQ", an unknown key or null gives
     * null.
     */
    public static DataRangeEnum fromName(String name) {
        for (DataRangeEnum dataRangeEnum : values()) {
            if (dataRangeEnum.name.equals(name)) {
                return dataRangeEnum;
            }
        }
        return null;
    }
}
