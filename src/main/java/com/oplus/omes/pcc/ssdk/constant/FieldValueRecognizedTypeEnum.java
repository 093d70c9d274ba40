/*
 * Order matters: RecognizeParam picks a constant by its configured index.
 */
package com.oplus.omes.pcc.ssdk.constant;

/**
 * 字段值识别方式，按序号配置：0 基于正则表达式，1 基于自定义内核
 */
public enum FieldValueRecognizedTypeEnum {
    REGEX,
    CUSTOM_CLASS
}
