/*
 * Adds synonyms of a query to the pre-processing context. It looks up the original query text in
 * the shared synonym dictionary and adds each listed synonym as a processed query of type 3.
 */
package com.oplus.dmp.sdk.querypreprocess.processor;

import com.oplus.dmp.sdk.analyzer.local.dict.manager.DictManager;
import com.oplus.dmp.sdk.querypreprocess.ProcessedQuery;
import com.oplus.dmp.sdk.querypreprocess.QueryPreProcessContext;

import java.util.HashMap;
import java.util.List;

public class SynonymProcessor implements IQueryPreProcessor {

    @Override
    public void process(QueryPreProcessContext context) {
        HashMap<String, List<String>> synonymDict = DictManager.getInstance().getSynonymDict();
        if (synonymDict == null || synonymDict.isEmpty()) {
            return;
        }

        // This matches on the original query, so a query already changed by normalization still
        // finds its synonyms.
        if (!synonymDict.containsKey(context.getOriginalQuery())) {
            return;
        }

        List<String> synonymList = synonymDict.get(context.getOriginalQuery());
        if (synonymList == null || synonymList.isEmpty()) {
            return;
        }

        // Each synonym becomes its own processed query, even if it equals the query or another
        // synonym.
        for (String synonym : synonymList) {
            context.addProcessedQuery(new ProcessedQuery(synonym, 3));
        }
    }
}
