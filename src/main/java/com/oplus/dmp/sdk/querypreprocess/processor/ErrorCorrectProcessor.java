/*
 * Adds error-corrected variants of a query to the pre-processing context. It looks up the original
 * query text in the shared error-correction dictionary and adds each listed correction as a
 * processed query of type 2.
 */
package com.oplus.dmp.sdk.querypreprocess.processor;

import com.oplus.dmp.sdk.analyzer.local.dict.manager.DictManager;
import com.oplus.dmp.sdk.querypreprocess.ProcessedQuery;
import com.oplus.dmp.sdk.querypreprocess.QueryPreProcessContext;

import java.util.HashMap;
import java.util.List;

public class ErrorCorrectProcessor implements IQueryPreProcessor {

    @Override
    public void process(QueryPreProcessContext context) {
        HashMap<String, List<String>> errorCorrectDict = DictManager.getInstance().getErrorCorrectDict();
        if (errorCorrectDict == null || errorCorrectDict.isEmpty()) {
            return;
        }

        // The lookup key is the original query, not the processing query, so earlier normalization
        // does not change which entry matches.
        if (!errorCorrectDict.containsKey(context.getOriginalQuery())) {
            return;
        }

        List<String> correctList = errorCorrectDict.get(context.getOriginalQuery());
        if (correctList == null || correctList.isEmpty()) {
            return;
        }

        // Every correction is added, duplicates included, in list order.
        for (String str : correctList) {
            context.addProcessedQuery(new ProcessedQuery(str, 2));
        }
    }
}
