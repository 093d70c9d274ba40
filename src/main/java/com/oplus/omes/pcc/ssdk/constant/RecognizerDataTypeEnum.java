/*
 * Two input kinds: values alone, or field names with values.
 */
package com.oplus.omes.pcc.ssdk.constant;

/**
 * 识别器处理的数据类型
 */
public enum RecognizerDataTypeEnum {
    DATA,
    FIELD_AND_DATA
}
