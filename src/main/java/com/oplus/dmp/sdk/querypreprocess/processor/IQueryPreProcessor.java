/*
 * Contract for one pre-processing step that reads and updates a shared query context.
 */
package com.oplus.dmp.sdk.querypreprocess.processor;

import com.oplus.dmp.sdk.querypreprocess.QueryPreProcessContext;

/**
 * 查询前处理处理器接口
 */
public interface IQueryPreProcessor {

    void process(QueryPreProcessContext context);
}
