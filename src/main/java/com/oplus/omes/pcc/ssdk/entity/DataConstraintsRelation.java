/*
 * Pairs a data type with its named constraints; dataType is boxed, so it is null until set, and
 * the map is stored and returned as passed.
 */
package com.oplus.omes.pcc.ssdk.entity;

import java.util.Map;

/**
 * 数据约束关系：数据类型及其约束条件（约束名 -> 值）
 */
public class DataConstraintsRelation {
    private Integer dataType;
    private Map<String, Object> dataConstrationsMap;

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Map<String, Object> getDataConstrationsMap() {
        return dataConstrationsMap;
    }

    public void setDataConstrationsMap(Map<String, Object> dataConstrationsMap) {
        this.dataConstrationsMap = dataConstrationsMap;
    }
}
