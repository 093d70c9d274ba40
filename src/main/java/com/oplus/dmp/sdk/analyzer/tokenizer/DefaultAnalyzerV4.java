package com.oplus.dmp.sdk.analyzer.tokenizer;

import com.oplus.dmp.sdk.analyzer.DefaultAnalyzerV3;

/**
 * 默认的分析器V4
 * <br>
 */
public class DefaultAnalyzerV4 extends DefaultAnalyzerV3 {
}
