package com.oplus.dmp.sdk.analyzer.tokenizer;

/**
 * 默认的分析器V5
 * <br>
 */
public final class DefaultAnalyzerV5 extends DefaultAnalyzerV4 {
}
