/*
 * Sorter whose field is the text form of the default strategy's index in the full strategy list.
 * indexOf matches with equals and yields "-1" when the strategy is absent.
 */
package com.oplus.dmp.sdk.search.bean;

import java.util.List;

/**
 * 召回策略得分排序器，参数为默认召回策略在全部召回策略中的下标
 * */
public final class RecallStrategyScoreSorter extends Sorter {
    private final String field;

    public RecallStrategyScoreSorter(DefaultRecallStrategy defaultRecallStrategy, List<? extends RecallStrategy> allRecallStrategy) {
        super();
        field = String.valueOf(allRecallStrategy.indexOf(defaultRecallStrategy));
    }

    public final String getField() {
        return field;
    }
}
