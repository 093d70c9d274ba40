/*
 * Column entity kinds (name, value and description) with integer codes 1, 3 and 5.
 */
package com.oplus.omes.pcc.ssdk.constant;

public enum EntityTypeBakEnum {

    COLUMN_NAME(Integer.valueOf(1), "字段名"),
    COLUMN_VALUE(Integer.valueOf(3), "字段值"),
    COLUMN_DESCRIPTION(Integer.valueOf(5), "字段描述");

    private String name;

    private Integer value;

    EntityTypeBakEnum(Integer tag, String name) {
        this.value = tag;
        this.name = name;
    }

    public final Integer getValue() {
        return value;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }

}
