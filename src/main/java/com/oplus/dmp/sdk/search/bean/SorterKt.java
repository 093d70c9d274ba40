package com.oplus.dmp.sdk.search.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SorterKt {
    /**
     * builds a bit mask in which each strategy sets the bit at its index in the sorter's list
     */
    static final int toRecallTypes(List<? extends RecallStrategy> forSearch, List<? extends RecallStrategy> bySorter) {
        // Example: bySorter [A, B, C] and forSearch [C, A] give indexes 2 and 0, so the mask is
        // 0b101 = 5. An empty forSearch gives 0.
        ArrayList<Integer> indexes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(forSearch, 10));
        Iterator<? extends RecallStrategy> iterator = forSearch.iterator();
        while (iterator.hasNext()) {
            indexes.add(bySorter.indexOf(iterator.next()));
        }
        Iterator<Integer> indexIterator = indexes.iterator();
        int t = 0;
        while (indexIterator.hasNext()) {
            // A strategy missing from bySorter gives -1, and 1 << -1 sets bit 31. Java shifts use
            // only the low 5 bits, so index 32 sets bit 0 again. Duplicates set the same bit once.
            t |= 1 << indexIterator.next().intValue();
        }
        return t;
    }
}
