/*
 * Statistician that requests a document count, built with the no-argument superclass constructor.
 */
package com.oplus.dmp.sdk.search.bean;

/**
 * 文档数量统计
 * */
public final class DocCountStatistic extends Statistician {
    public DocCountStatistic() {
        super();
    }
}
