/*
 * Settings for one sensitive label, keyed by a code fixed at construction. The mode defaults to
 * LabeleFromConfigFile and the recognize parameters to a fresh RecognizeParam, so
 * getRecognizeParam is non-null until it is set to null.
 */
package com.oplus.omes.pcc.ssdk.entity;

import com.oplus.omes.pcc.ssdk.constant.LabelConfigModeEnum;
import com.oplus.omes.pcc.ssdk.constant.SegmentEnum;

/**
 * 一个敏感标签的识别配置：标签编码、敏感级别、分词类型与识别参数
 */
public class RecognizedConfig {
    private final String senLabelCode;
    /**
     * 0 until setSensitivityLevel runs.
     */
    private int sensitivityLevel;
    private SegmentEnum[] wordTypes;
    private LabelConfigModeEnum labelConfigModeEnum = LabelConfigModeEnum.LabeleFromConfigFile;
    private RecognizeParam recognizeParam = new RecognizeParam();

    public RecognizedConfig(String senLabelCode) {
        this.senLabelCode = senLabelCode;
    }

    public String getSenLabelCode() {
        return senLabelCode;
    }

    public int getSensitivityLevel() {
        return sensitivityLevel;
    }

    public void setSensitivityLevel(String sensitivityLevel) {
        // Trims before parsing, so " 3 " stores 3; a non-number throws NumberFormatException.
        this.sensitivityLevel = Integer.parseInt(sensitivityLevel.trim());
    }

    public SegmentEnum[] getWordTypes() {
        return wordTypes;
    }

    public void setWordTypes(SegmentEnum[] wordTypes) {
        // Stores the caller's array itself; wordTypes stays null until set.
        this.wordTypes = wordTypes;
    }

    public LabelConfigModeEnum getLabelConfigModeEnum() {
        return labelConfigModeEnum;
    }

    public void setLabelConfigModeEnum(LabelConfigModeEnum labelConfigModeEnum) {
        this.labelConfigModeEnum = labelConfigModeEnum;
    }

    public RecognizeParam getRecognizeParam() {
        return recognizeParam;
    }

    public void setRecognizeParam(RecognizeParam recognizeParam) {
        this.recognizeParam = recognizeParam;
    }
}
