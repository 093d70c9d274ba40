/*
 * Mutable holder of one sampled column and its check settings, filled through setters; numbers
 * start at 0, checkSampleRatio at false, and the rest at null.
 */
package com.oplus.omes.pcc.ssdk.entity;

/**
 * 列数据：表名、列名、采样数据及识别阈值
 */
public class ColumnData {
    /**
     * None of the setters check their input; a null name or data array is stored as given.
     */
    private String tableName;
    private String columnName;
    private String labelCode;
    private String[] data;
    private int sampleNum;
    private double sampleRatio;
    private double threshold;
    /**
     * Boxed, so it stays null until set, unlike checkSampleRatio; unboxing an unset value into a
     * boolean throws NullPointerException.
     */
    private Boolean checkThreshold;
    private boolean checkSampleRatio;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public String[] getData() {
        return data;
    }

    /**
     * Stores the caller's array itself, and getData returns that same array, so a change made
     * through either is seen by both.
     */
    public void setData(String[] data) {
        this.data = data;
    }

    public int getSampleNum() {
        return sampleNum;
    }

    public void setSampleNum(int sampleNum) {
        this.sampleNum = sampleNum;
    }

    public double getSampleRatio() {
        return sampleRatio;
    }

    public void setSampleRatio(double sampleRatio) {
        this.sampleRatio = sampleRatio;
    }

    public double getThreshold() {
        return threshold;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public Boolean getCheckThreshold() {
        return checkThreshold;
    }

    public void setCheckThreshold(Boolean checkThreshold) {
        this.checkThreshold = checkThreshold;
    }

    public boolean getCheckSampleRatio() {
        return checkSampleRatio;
    }

    public void setCheckSampleRatio(boolean checkSampleRatio) {
        this.checkSampleRatio = checkSampleRatio;
    }
}
