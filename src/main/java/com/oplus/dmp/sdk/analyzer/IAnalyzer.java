/*
 * Analysis contract that turns a query into an AnalyzedResult, using either default normalizers or
 * a list the caller gives; parse failures surface as ParseException.
 */
package com.oplus.dmp.sdk.analyzer;

import com.oplus.dmp.sdk.analyzer.bean.AnalyzedResult;
import com.oplus.dmp.sdk.analyzer.tokenizer.Normalizer;
import com.oplus.dmp.sdk.common.exception.ParseException;

import java.util.List;

public interface IAnalyzer {
    AnalyzedResult analyze(String query) throws ParseException;

    AnalyzedResult analyze(String query, List<Normalizer> normalizers) throws ParseException;
}
