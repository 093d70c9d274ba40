package com.oplus.dmp.sdk.search.bean;

import com.calvatro.rm2;
import com.oplus.dmp.sdk.common.utils.GsonHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class RecallTypeGroupSorter extends Sorter {
    private final String field;

    public RecallTypeGroupSorter(RecallTypeSorter mainSorter, List<? extends RecallStrategy> totalStrategy, Map<List<RecallStrategy>, ? extends Sorter> subSorters) {
        super();
        // LinkedHashMap keeps the sub sorters in input order. Keys that map to the same
        // recall-type string overwrite the earlier sorter.
        Map<String, Sorter> paramsSubSorters = new LinkedHashMap<>();
        for (Map.Entry<List<RecallStrategy>,? extends Sorter> strategySorter : subSorters.entrySet()) {
            String recallTypeStr = SorterKt.toRecallTypes(strategySorter.getKey(), totalStrategy);
            paramsSubSorters.put(recallTypeStr, strategySorter.getValue());
        }

        // The JSON holds the keys "mainSorter" and "subSorters", with the recall-type strings as
        // sub sorter keys.
        String paramsJson = GsonHelper.toJson(MapsKt.mapOf(rm2.a("mainSorter", mainSorter), rm2.a("subSorters", paramsSubSorters)));
        field = paramsJson;
    }

    public final String getField() {
        return field;
    }
}
