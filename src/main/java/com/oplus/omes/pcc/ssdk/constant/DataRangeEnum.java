package com.oplus.omes.pcc.ssdk.constant;

/**
 * 数据取值范围类型枚举
 */
public enum DataRangeEnum {

    LESS_THAN("less"),//小于
    LESS_THAN_AND_EQAUL("lessandeq"),//小于等于
    GREAT_THAN("great"), //大于
    GREAT_THAN_AND_EQAUL("greateq"),//大于等于
    EAUAL("eq"), //等于
    DECIMALVALID_UP_LIMIT("decimalup"),
    DECIMALVALID_DOWN_LIMIT("decimaldown")
    ;

    private String name;

    DataRangeEnum(String name) {
        this.name = name;
    }

    /**
     * Exact, case-sensitive match on the short code (e.g. "lessandeq"), not the constant name;
     * unknown or null gives null.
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
