/*
 * Splits a query into weighted terms with a remote analyze service and splices in time expressions
 * that are found locally. analyze first runs the local time detector and turns each extracted
 * piece flagged true into a time term. It then sends the whole query and the normalizer names in a
 * Bundle, parses the JSON reply as one term list per query, and replaces each run of remote terms
 * that spells a time word with that time term. Last, it numbers the terms and wraps the query, the
 * terms and the time NER info into an AnalyzedResult.
 */
package com.oplus.dmp.sdk.analyzer;

import android.os.Bundle;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.oplus.dmp.sdk.GlobalContext;
import com.oplus.dmp.sdk.analyzer.bean.AnalyzedResult;
import com.oplus.dmp.sdk.analyzer.bean.AnalyzedTerm;
import com.oplus.dmp.sdk.analyzer.local.LocalAnalyzer;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.tokenizer.Normalizer;
import com.oplus.dmp.sdk.common.exception.BaseException;
import com.oplus.dmp.sdk.common.exception.ParseException;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.GsonHelper;
import com.oplus.dmp.sdk.connector.AnalyzeServiceProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DefaultAnalyzer implements IAnalyzer {
    private static final String METHOD_ANALYZE = "query_analyze";
    private static final String REQUEST_NORMALIZER_KEY = "normalizers";
    private static final String REQUEST_QUERIES_KEY = "queries";
    private static final String SDK_SOURCE = "sdk";
    private static final String SOURCE_KEY = "source";
    private static final String TAG = DefaultAnalyzer.class.getSimpleName();
    private static final String TIME_TAG = "time";
    private static final String TIME_WORD_CLZ = "t";
    /**
     * Normalizers used by the one-argument analyze; their names are sent in this order: simplified
     * Chinese first, then lower case.
     */
    private static final List<Normalizer> DEFAULT_NORMALIZER = new ArrayList<Normalizer>() {
        {
            add(Normalizer.TO_SIMPLIFIED_CHINESE);
            add(Normalizer.TO_LOWER);
        }
    };
    /**
     * Shape of the reply: one outer entry per query sent, and each inner list holds that query's
     * terms.
     */
    private static final Type QUERIES_ANALYZE_RESULT_TYPE = new TypeToken<List<List<AnalyzedTerm>>>() {
    }.getType();
    private final AnalyzeServiceProxy mRemoteConn = new AnalyzeServiceProxy();
    public final LocalAnalyzer mLocalAnalyzer = new LocalAnalyzer();

    @Override // com.oplus.dmp.sdk.analyzer.IAnalyzer
    public AnalyzedResult analyze(String query) throws BaseException, ParseException {
        return analyze(query, DEFAULT_NORMALIZER);
    }

    @Override // com.oplus.dmp.sdk.analyzer.IAnalyzer
    public AnalyzedResult analyze(String query, List<Normalizer> normalizers) throws ParseException {
        long start = System.currentTimeMillis();
        // Runs on the raw query; only extracted pieces whose flag is true become time terms below.
        TimeNerCollection timeNerCollection = this.mLocalAnalyzer.detectorTime(query);
        long end = System.currentTimeMillis();
        Logger.i(TAG, "prepare segment queries cost [" + (end - start) + "] ms");
        List<Pair<String, Boolean>> extractedQueryList = timeNerCollection.getExtractedQuery();
        // Only the original query is sent, so the first list of the reply is the one that gets
        // used.
        ArrayList<String> queries = new ArrayList<>();
        queries.add(query);
        List<AnalyzedTerm> timeTerms = new ArrayList<>();
        for (int i = 0; i < extractedQueryList.size(); i++) {
            Pair<String, Boolean> queryPair = extractedQueryList.get(i);
            if (queryPair.second.booleanValue()) {
                timeTerms.add(toTimeTerm(queryPair.first));
            }
        }
        long callStart = System.currentTimeMillis();
        ArrayList<String> normalizerStrArray = normalizers.stream().map(Normalizer::getName)
                .collect(Collectors.toCollection(ArrayList::new));
        Bundle inputBundle = getAnalyzeRequestBundle(queries, normalizerStrArray);
        String resultStr = this.mRemoteConn.analyze(inputBundle);
        long callEnd = System.currentTimeMillis();
        Logger.i(TAG, "callSafely cost = [" + (callEnd - callStart) + "] ms");
        long gsonStart = System.currentTimeMillis();
        // A null parse result here, or a null first entry below, raises ParseException.
        List<List<AnalyzedTerm>> queriesTermList = (List) GsonHelper.from(resultStr, QUERIES_ANALYZE_RESULT_TYPE);
        long gsonEnd = System.currentTimeMillis();
        if (queriesTermList == null) {
            throw new ParseException("parse analyzed terms from remote response failed!");
        }
        Logger.i(TAG, "Gson parse cost = [" + (gsonEnd - gsonStart) + "] ms");
        List<AnalyzedTerm> termList = queriesTermList.get(0);
        if (termList == null) {
            throw new ParseException("parse analyzed terms from remote response failed!");
        }
        long postStart = System.currentTimeMillis();
        // Each time term merges into the output of the previous merge, so later time words are
        // matched against terms that are already merged.
        for (AnalyzedTerm term : timeTerms) {
            termList = mergeTerm(termList, term);
        }
        AnalyzedResult analyzedResult = getAnalyzedResult(query, termList, timeNerCollection);
        Logger.i(TAG, "post preprocess cost = [" + (System.currentTimeMillis() - postStart) + "] ms");
        return analyzedResult;
    }

    private static List<AnalyzedTerm> analyzeForTimeTerm(String query) {
        AnalyzedTerm timeAnalyzedTerm = new AnalyzedTerm(query, 0.0d, 0, 0, false);
        List<AnalyzedTerm> resTerm = new ArrayList<>();
        resTerm.add(timeAnalyzedTerm);
        return resTerm;
    }

    /**
     * Time terms start with weight 0 and position 0; mergeTerm sets the weight and
     * getAnalyzedResult sets the positions.
     */
    private static AnalyzedTerm toTimeTerm(String word) {
        AnalyzedTerm timeAnalyzedTerm = new AnalyzedTerm(word, 0.0d, 0, 0, false);
        timeAnalyzedTerm.setWordClass(TIME_WORD_CLZ);
        timeAnalyzedTerm.addTag("time");
        return timeAnalyzedTerm;
    }

    /**
     * From each index i, concatenates the following term words while the result stays a prefix of
     * the time word. An exact match replaces terms i..j with the time term, weighted by their
     * mean, and scanning resumes after j; otherwise term i is copied. Example: "明"(0.2), "天"(0.4),
     * "下午"(0.6) with the time word "明天" give "明天"(0.3), "下午"(0.6). A null or empty word returns
     * the input list.
     */
    private List<AnalyzedTerm> mergeTerm(List<AnalyzedTerm> ordinaryTermList, AnalyzedTerm timeTerm) {
        String word = timeTerm.getWord();
        if (word == null || word.isEmpty()) {
            return ordinaryTermList;
        }
        List<AnalyzedTerm> mergedTerm = new ArrayList<>();
        int ordinaryListSize = ordinaryTermList.size();
        int i = 0;
        while (i < ordinaryListSize) {
            StringBuilder builder = new StringBuilder();
            boolean isMerged = false;
            int j = i;
            while (true) {
                if (j < ordinaryListSize) {
                    builder.append(ordinaryTermList.get(j).getWord());
                    // Stops extending as soon as the concatenation is longer than the time word or
                    // no longer matches its start.
                    boolean needSearchNext = builder.length() <= timeTerm.getWord().length() && word.startsWith(builder.toString());
                    if (!needSearchNext) {
                        break;
                    }
                    if (builder.toString().equals(word)) {
                        timeTerm.setWeight(averageWeight(ordinaryTermList, i, j).doubleValue());
                        mergedTerm.add(timeTerm);
                        isMerged = true;
                        i = j + 1;
                        break;
                    }
                    j++;
                } else {
                    break;
                }
            }
            if (!isMerged) {
                mergedTerm.add(ordinaryTermList.get(i));
                i++;
            }
        }
        return mergedTerm;
    }

    /**
     * Mean weight over startIdx..endIdx inclusive, and 0 for a reversed range; for example,
     * weights 0.2 and 0.4 give 0.6 / 2 = 0.3.
     */
    private Double averageWeight(List<AnalyzedTerm> dgaList, int startIdx, int endIdx) {
        if (endIdx - startIdx < 0) {
            return Double.valueOf(0.0d);
        }
        double weightSum = 0.0d;
        for (int i = startIdx; i <= endIdx; i++) {
            weightSum += dgaList.get(i).getWeight();
        }
        return Double.valueOf(weightSum / ((endIdx - startIdx) + 1));
    }

    /**
     * The request carries the query list, the normalizer names, the calling package name and the
     * fixed sdk source marker.
     */
    private static Bundle getAnalyzeRequestBundle(ArrayList<String> queryList, ArrayList<String> normalizerList) {
        Bundle requestBundle = new Bundle();
        requestBundle.putStringArrayList(REQUEST_QUERIES_KEY, queryList);
        requestBundle.putStringArrayList(REQUEST_NORMALIZER_KEY, normalizerList);
        requestBundle.putString("callingPackage", GlobalContext.getPackageName());
        requestBundle.putString("source", SDK_SOURCE);
        return requestBundle;
    }

    /**
     * Numbers the terms 0, 1, 2… and sets each offset to the summed word lengths before it, so
     * "明天", "下午" get 0 and 2; offsets count term lengths, not positions in the original query.
     */
    private static AnalyzedResult getAnalyzedResult(String query, List<AnalyzedTerm> analyzedTermList, TimeNerCollection timeNerCollection) {
        int characterPos = 0;
        for (int i = 0; i < analyzedTermList.size(); i++) {
            AnalyzedTerm analyzedTerm = analyzedTermList.get(i);
            analyzedTerm.setTermPos(i);
            analyzedTerm.setCharacterPos(characterPos);
            characterPos += analyzedTerm.getWord().length();
        }
        AnalyzedResult.AnalyzedQuery analyzedQuery = new AnalyzedResult.AnalyzedQuery(query, analyzedTermList, timeNerCollection.getTimeNerInfos());
        AnalyzedResult analyzedResult = new AnalyzedResult();
        analyzedResult.setOriginalQueryAnalyzeResult(analyzedQuery);
        return analyzedResult;
    }
}
