/*
 * Label data types (numeric, string and date-time), coded 1, 3 and 5, which fromValue maps back to
 * a constant.
 */
package com.oplus.omes.pcc.ssdk.constant;

/**
 * 标签识别数据类型
 */
public enum LabelDataTypeEnum {
    IntegerFloat_Type_Type("数值类型", 1),
    String_Type("字符串类型", 3),
    Date_Type("日期时间类型", 5);

    private String name;
    private Integer value;

    LabelDataTypeEnum(String name, int type) {
        this.name = name;
        this.value = type;
    }

    /**
     * Compares unboxed ints, so fromValue(3) gives String_Type and an unknown code gives null,
     * while a null argument throws NullPointerException.
     */
    public static LabelDataTypeEnum fromValue(Integer value) {
        for (LabelDataTypeEnum mwe : LabelDataTypeEnum.values()) {
            if (mwe.value.intValue() == value.intValue()) {
                return mwe;
            }
        }
        return null;
    }
}
