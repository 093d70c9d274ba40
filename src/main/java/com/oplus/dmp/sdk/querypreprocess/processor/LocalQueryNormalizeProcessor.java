/*
 * Normalizes the current processing query with a composed local normalizer. The result becomes the
 * new processing query and is also recorded in the context as a processed query.
 */
package com.oplus.dmp.sdk.querypreprocess.processor;

import com.oplus.dmp.sdk.analyzer.normalize.LocalComposedNormalizer;
import com.oplus.dmp.sdk.querypreprocess.ProcessedQuery;
import com.oplus.dmp.sdk.querypreprocess.QueryPreProcessContext;

/**
 * 本地query标准化处理器
 */
public class LocalQueryNormalizeProcessor implements IQueryPreProcessor {

    public LocalComposedNormalizer mLocalComposedNormalizer;

    public LocalQueryNormalizeProcessor(int localNormalizerType) {
        mLocalComposedNormalizer = new LocalComposedNormalizer(localNormalizerType);
    }

    @Override
    public void process(QueryPreProcessContext context) {
        String oldQuery = context.getProcessingQuery();
        String normalizedQuery = mLocalComposedNormalizer.normalize(oldQuery);
        // Any later call to getProcessingQuery on this context sees the normalized text.
        context.setProcessingQuery(normalizedQuery);
        // A result equal to the original query is added with the single-argument constructor; a
        // changed result is tagged with type 1.
        if (context.getOriginalQuery().equals(normalizedQuery)) {
            context.addProcessedQuery(new ProcessedQuery(normalizedQuery));
        } else {
            context.addProcessedQuery(new ProcessedQuery(normalizedQuery, 1));
        }
    }
}
