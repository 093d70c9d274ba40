/*
 * Sorter whose field encodes the priority-ordered field list joined by semicolons, followed by the
 * tag and content factors, all comma-separated.
 */
package com.oplus.dmp.sdk.search.bean;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 根据命中的字段对关联度分值排序
 *
 * @param fields 按优先级排序的字段列表
 * @param tagFactor 标签字段相关性评分系数
 * @param contentFactor 内容字段相关性评分系数
 *
 * */
public final class RelativitySorter extends Sorter {
    private final String field;

    public RelativitySorter(List<String> fields, float tagFactor, float contentFactor) {
        super();
        StringBuilder params = new StringBuilder();
        params.append(CollectionsKt.joinToString(fields, ";", "", "", -1, "...", null));
        // For fields [title, content] with factors 1.5 and 1.0, the field becomes
        // title;content,1.5,1.0.
        params.append("," + tagFactor);
        params.append("," + contentFactor);
        field = params.toString();
    }

    public final String getField() {
        return field;
    }
}
