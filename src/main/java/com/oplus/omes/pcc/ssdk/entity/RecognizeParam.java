/*
 * Holds one label's recognition settings as parsed from config strings: numeric setters trim and
 * parse, and list and set setters split on commas. getRecognizeEngineWayEnum turns the stored
 * number into the engine kind, and the callback and extended map carry hooks and extras supplied
 * by the caller.
 */
package com.oplus.omes.pcc.ssdk.entity;

import com.oplus.omes.pcc.ssdk.constant.FieldValueRecognizedTypeEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 识别参数：识别方式、正则表达式、自定义内核类及过滤条件。
 * 配置文件中的条目通过 String 参数的 setter 写入。
 */
public class RecognizeParam {
    /**
     * The regex recognizers' package name with its trailing dot.
     */
    private static final String PREFIX_CUSTOM_CLASS_PATH = "com.oplus.omes.pcc.ssdk.recognize.regex.";

    /**
     * Defaults to 0, which getRecognizeEngineWayEnum maps to REGEX.
     */
    private int fieldValueRecognizeType = 0;
    private String regexExpression;
    private String customClassFullName;
    private int dataType;
    private DataConstraintsRelation dataConstraintsRelation;
    private List<String> labelObjectRelation;
    private HashSet<String> fieldNameMatcherSet;
    private HashSet<String> fieldNameFilterSet;
    private HashSet<String> fieldValueDirectorFilterSet;
    private RecognizeCallback recognizeCallback;
    /**
     * Final and created with the object, so callers add extras through the returned map itself.
     */
    private final HashMap<String, Object> extendedParamMap = new HashMap<>();

    /**
     * 识别结果回调，返回 false 时丢弃该结果
     */
    public interface RecognizeCallback {
        boolean recognizeCallback(MatchedText matchedText, String source);
    }

    public static String getPrefixCustomClassPath() {
        return PREFIX_CUSTOM_CLASS_PATH;
    }

    public int getFieldValueRecognizeType() {
        return fieldValueRecognizeType;
    }

    public void setFieldValueRecognizeType(String fieldValueRecognizeType) {
        // Surrounding spaces are trimmed, so " 1 " stores 1; a non-number throws
        // NumberFormatException and null throws NullPointerException.
        this.fieldValueRecognizeType = Integer.parseInt(fieldValueRecognizeType.trim());
    }

    public FieldValueRecognizedTypeEnum getRecognizeEngineWayEnum() {
        // Indexes the enum by ordinal: 0 gives REGEX, 1 gives CUSTOM_CLASS, and any other stored
        // number throws ArrayIndexOutOfBoundsException.
        return FieldValueRecognizedTypeEnum.values()[fieldValueRecognizeType];
    }

    public String getRegexExpression() {
        return regexExpression;
    }

    public void setRegexExpression(String regexExpression) {
        this.regexExpression = regexExpression;
    }

    public String getCustomClassFullName() {
        return customClassFullName;
    }

    public void setCustomClassFullName(String customClassFullName) {
        this.customClassFullName = customClassFullName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        // Parsed like the recognize type, so " 2 " stores 2.
        this.dataType = Integer.parseInt(dataType.trim());
    }

    public DataConstraintsRelation getDataConstraintsRelation() {
        return dataConstraintsRelation;
    }

    public void setDataConstraintsRelation(DataConstraintsRelation dataConstraintsRelation) {
        this.dataConstraintsRelation = dataConstraintsRelation;
    }

    public List<String> getLabelObjectRelation() {
        return labelObjectRelation;
    }

    public void setLabelObjectRelation(String labelObjectRelation) {
        // Keeps order and duplicates; the list from Arrays.asList has a fixed size, so adding to
        // it throws UnsupportedOperationException.
        this.labelObjectRelation = Arrays.asList(labelObjectRelation.split(","));
    }

    public HashSet<String> getFieldNameMatcherSet() {
        return fieldNameMatcherSet;
    }

    public void setFieldNameMatcherSet(String fieldNameMatcherSet) {
        // Parts are not trimmed, and duplicates collapse: "a, b,a" gives {"a", " b"}, while an
        // empty string gives a set holding one empty string.
        this.fieldNameMatcherSet = new HashSet<>(Arrays.asList(fieldNameMatcherSet.split(",")));
    }

    public HashSet<String> getFieldNameFilterSet() {
        return fieldNameFilterSet;
    }

    public void setFieldNameFilterSet(String fieldNameFilterSet) {
        // Split exactly as the matcher set.
        this.fieldNameFilterSet = new HashSet<>(Arrays.asList(fieldNameFilterSet.split(",")));
    }

    public HashSet<String> getFieldValueDirectorFilterSet() {
        return fieldValueDirectorFilterSet;
    }

    public void setFieldValueDirectorFilterSet(String fieldValueDirectorFilterSet) {
        this.fieldValueDirectorFilterSet = new HashSet<>(Arrays.asList(fieldValueDirectorFilterSet.split(",")));
    }

    public RecognizeCallback getRecognizeCallback() {
        return recognizeCallback;
    }

    public void setRecognizeCallback(RecognizeCallback recognizeCallback) {
        this.recognizeCallback = recognizeCallback;
    }

    public HashMap<String, Object> getExtendedParamMap() {
        return extendedParamMap;
    }
}
