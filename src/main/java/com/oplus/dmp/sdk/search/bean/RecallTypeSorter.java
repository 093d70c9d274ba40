/*
 * Sorter whose field is a comma-separated list of recall-type values, one per stage. Each value is
 * computed by SorterKt.toRecallTypes from a stage's strategies and the full strategy list.
 */
package com.oplus.dmp.sdk.search.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class RecallTypeSorter extends Sorter {
    private final String field;

    public RecallTypeSorter(List<? extends RecallStrategy> totalStrategy, List<? extends List<? extends RecallStrategy>> stages) {
        super();
        // The size argument is only a capacity hint; it falls back to 10 when stages does not
        // report a size.
        Collection<String> recallTypes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stages, 10));
        Iterator<? extends List<? extends RecallStrategy>> iterator = stages.iterator();
        while (iterator.hasNext()) {
            recallTypes.add(String.valueOf(SorterKt.toRecallTypes(iterator.next(), totalStrategy)));
        }
        // Limit -1 means no truncation, so "..." never appears; two stages yielding 3 and 5 give
        // "3,5".
        String join = CollectionsKt.joinToString(recallTypes, ",", "", "", -1, "...", null);
        field = join;
    }

    public final String getField() {
        return field;
    }
}
