/*
 * Filter on a named field whose condition object is serialized to JSON through GsonHelper and
 * stored as the filter's params.
 */
package com.oplus.dmp.sdk.search.bean;

import com.oplus.dmp.sdk.common.utils.GsonHelper;

/**
 * 按指定字段和筛选条件过滤文档，筛选条件序列化为JSON作为参数
 * */
public final class CommonBriefFilter extends Filter {
    public CommonBriefFilter(String fieldName, FilterCondition filterCondition) {
        String params = GsonHelper.toJson(filterCondition);
        setParams(params);
        setFieldName(fieldName);
    }
}
