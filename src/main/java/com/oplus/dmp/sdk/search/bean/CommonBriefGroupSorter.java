/*
 * Sorter whose field holds JSON with the main sorter under mainSorter and the sub-sorter map under
 * subSorters, serialized once through GsonHelper.
 */
package com.oplus.dmp.sdk.search.bean;

import kotlin.TuplesKt;
import com.oplus.dmp.sdk.common.utils.GsonHelper;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class CommonBriefGroupSorter extends Sorter {
    private final String field;

    public CommonBriefGroupSorter(CommonBriefSorter mainSorter, Map<String, ? extends Sorter> subSorters) {
        String paramsJson = GsonHelper.toJson(MapsKt.mapOf(TuplesKt.to("mainSorter", mainSorter), TuplesKt.to("subSorters", subSorters)));
        field = paramsJson;
    }
}
