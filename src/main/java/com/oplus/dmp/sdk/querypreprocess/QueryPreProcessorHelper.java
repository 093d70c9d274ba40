/*
 * Runs a fixed sequence of pre-processing stages over a query, passing one QueryPreProcessContext
 * through the processors in the order the types were given. Each stage therefore sees the context
 * as earlier stages left it. The processors come from one factory owned by this helper, so the
 * same instances are reused on every doPreProcess call.
 */
package com.oplus.dmp.sdk.querypreprocess;

import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.querypreprocess.processor.IQueryPreProcessor;

public class QueryPreProcessorHelper {
    private static final String TAG = QueryPreProcessorHelper.class.getSimpleName();

    private final PreProcessorFactory mFactory;
    private final PreProcessType[] mPreProcessTypes;

    public QueryPreProcessorHelper(PreProcessType... preProcessTypes) {
        this.mPreProcessTypes = preProcessTypes;
        this.mFactory = new PreProcessorFactory();
    }

    /**
     * 改写query的方法
     *
     * @param query 原query
     * @return 经过各种query改写后的结果
     */
    public QueryPreProcessContext doPreProcess(String query) {
        long startTime = System.currentTimeMillis();
        QueryPreProcessContext ctx = new QueryPreProcessContext(query);
        // With no types given, the returned context holds only the original query and an empty
        // result list.
        if (mPreProcessTypes != null && mPreProcessTypes.length > 0) {
            for (PreProcessType type : mPreProcessTypes) {
                IQueryPreProcessor processor = mFactory.create(type);
                processor.process(ctx);
            }
        }

        Logger.d(TAG, "doPreProcess end. cost time: " + (System.currentTimeMillis() - startTime));
        // Logs the results at info level, where each ProcessedQuery shows only its query and type.
        Logger.i(TAG, "doPreProcess result: " + ctx.getResults().toString());
        return ctx;
    }

    /**
     * 设置query的归一化类型
     * <p>该方法需要在首次创建归一化处理器前调用，之后再设置不会生效。</p>
     * <p>最好在构造{@link QueryPreProcessorHelper}后立即调用该方法。</p>
     * @param normalizeTypes 一个或多个类型组合
     */
    public void setNormalizeTypes(int normalizeTypes) {
        mFactory.setNormalizeTypes(normalizeTypes);
    }

}
