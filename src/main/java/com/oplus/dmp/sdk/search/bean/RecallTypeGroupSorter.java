/*
 * Sorter that groups results by recall type. Each sub-sorter key, a list of strategies, is turned
 * into its recall-type value through SorterKt.toRecallTypes against the full list. The main sorter
 * and the re-keyed sub-sorters are then serialized to JSON in field.
 */
package com.oplus.dmp.sdk.search.bean;

import kotlin.TuplesKt;
import com.oplus.dmp.sdk.common.utils.GsonHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class RecallTypeGroupSorter extends Sorter {
    private final String field;

    public RecallTypeGroupSorter(RecallTypeSorter mainSorter, List<? extends RecallStrategy> totalStrategy, Map<List<RecallStrategy>, ? extends Sorter> subSorters) {
        super();
        // LinkedHashMap keeps the given map's iteration order. Two keys that yield the same
        // recall-type string collapse into one entry, and the later sorter wins.
        Map<String, Sorter> paramsSubSorters = new LinkedHashMap<>();
        for (Map.Entry<List<RecallStrategy>,? extends Sorter> strategySorter : subSorters.entrySet()) {
            String recallTypeStr = String.valueOf(SorterKt.toRecallTypes(strategySorter.getKey(), totalStrategy));
            paramsSubSorters.put(recallTypeStr, strategySorter.getValue());
        }

        String paramsJson = GsonHelper.toJson(MapsKt.mapOf(TuplesKt.to("mainSorter", mainSorter), TuplesKt.to("subSorters", paramsSubSorters)));
        field = paramsJson;
    }

    public final String getField() {
        return field;
    }
}
