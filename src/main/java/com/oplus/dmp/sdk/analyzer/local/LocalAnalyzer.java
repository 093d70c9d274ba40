/*
 * Turns a query string into a sorted list of analysed terms using dictionaries held by the
 * DictManager singleton, which must be set up through init first, otherwise analyze returns null.
 * analyze normalizes the query unless that is turned off, then runs time detection and makes one
 * term tagged time per detected span. It cuts the detector's matched query into words with
 * LocalAnalyzerHelper and merges them into the same word-keyed map in combineTerms.
 * buildAnalyzedResult orders the terms by character position in the normalized query and numbers
 * them; the only per-instance state is the normalize switch.
 */
package com.oplus.dmp.sdk.analyzer.local;

import android.text.TextUtils;

import com.oplus.dmp.sdk.analyzer.IAnalyzer;
import com.oplus.dmp.sdk.analyzer.bean.AnalyzedResult;
import com.oplus.dmp.sdk.analyzer.bean.AnalyzedResult.AnalyzedQuery;
import com.oplus.dmp.sdk.analyzer.bean.AnalyzedTerm;
import com.oplus.dmp.sdk.analyzer.local.dict.entity.LocalAnalyzerConfigure;
import com.oplus.dmp.sdk.analyzer.local.dict.entity.SimpleTermDictEntity;
import com.oplus.dmp.sdk.analyzer.local.dict.manager.DictManager;
import com.oplus.dmp.sdk.analyzer.local.tokenizer.MaxLengthMatchCutWord;
import com.oplus.dmp.sdk.analyzer.normalize.NormalizeHelper;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeDetectorHelper;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeEntity;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.AbstractTimeDetector;
import com.oplus.dmp.sdk.analyzer.tokenizer.Normalizer;
import com.oplus.dmp.sdk.common.exception.BaseException;
import com.oplus.dmp.sdk.common.exception.ParseException;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 查询分析实现类
 */
public class LocalAnalyzer implements IAnalyzer {
    private static final String TAG = "LocalAnalyzer";

    private static final String TIME_NER_TAG_NAME = "time";

    /**
     * Set by useNormalize; when false, analyze skips NormalizeHelper and works on the raw query.
     */
    private boolean mUseNormalize = true;

    @Override
    public AnalyzedResult analyze(String query) {
        Logger.d(TAG, "entry analyze");
        // Returns null rather than an empty result, both here and for an empty query or empty
        // normalized text, so callers must check for null.
        if (!DictManager.getInstance().checkInit()) {
            Logger.i(TAG, "dict no init");
            return null;
        }
        if (TextUtils.isEmpty(query)) {
            Logger.i(TAG, "query is empty");
            return null;
        }

        LocalAnalyzerConfigure localAnalyzerConfigure = DictManager.getInstance()
                .getLocalAnalyzerConfigure();

        boolean isCutAll = localAnalyzerConfigure.isCutAll();

        List<AbstractTimeDetector> customDetectors = localAnalyzerConfigure.getCustomDetectors();

        // 获取停用词词典
        HashSet<String> stopWordDict = DictManager.getInstance().getStopWordDict();

        // Keyed by word, so each word yields at most one term; time terms are put first and
        // therefore win over cut words with the same text.
        Map<String, AnalyzedTerm> termMap = new HashMap<>();

        AnalyzedQuery queryAnalyzeResult = new AnalyzedQuery();

        queryAnalyzeResult.setQuery(query);


        // 1.标准化
        String normalize = query;
        if (mUseNormalize) {
            NormalizeHelper normalizeHelper = new NormalizeHelper();
            normalize = normalizeHelper.normalize(query);
            if (TextUtils.isEmpty(normalize)) {
                Logger.i(TAG, "after normalize , normalize is empty");
                return null;
            }
            Logger.d(TAG, "normalize ：%s", normalize);
        }

        // 2.提取时间命名实体
        TimeDetectorHelper timeDetectorHelper = new TimeDetectorHelper(customDetectors);
        TimeNerCollection timeNerCollection = timeDetectorHelper.detect(normalize);

        // 时间命名实体识别提取结果
        List<TimeEntity> timeNerInfos = timeNerCollection.getTimeNerInfos();
        for (TimeEntity timeNerInfo : timeNerInfos) {
            String subStr = timeNerInfo.getSubStr();
            // indexOf finds the first occurrence, so a span that appears twice gets the position
            // of the first one.
            AnalyzedTerm term = AnalyzedTerm.buildDefaultInstance(subStr, normalize.indexOf(subStr));
            term.addTag(TIME_NER_TAG_NAME);
            // 已存在同名term时不覆盖
            if (!termMap.containsKey(subStr)) {
                termMap.put(subStr, term);
            }
        }

        Logger.d(TAG, "time detect complete");

        SimpleTermDictEntity simpleTermDictEntity = DictManager.getInstance()
                .getSimpleTermDictEntity();
        HashSet<String> termDict = simpleTermDictEntity.getTermDict();
        int maxLength = simpleTermDictEntity.getMaxLength();


        // 3.分词
        String cutWord = timeNerCollection.getMatchedQuery();
        MaxLengthMatchCutWord maxLengthMatchCutWord = new MaxLengthMatchCutWord(termDict,
                maxLength);
        LocalAnalyzerHelper localAnalyzerHelper = new LocalAnalyzerHelper(maxLengthMatchCutWord,
                stopWordDict);
        List<AnalyzedTerm> analyze = localAnalyzerHelper.analyze(cutWord, isCutAll);
        // With no cut words the result still carries the time terms.
        if (analyze == null || analyze.size() == 0) {
            Logger.d(TAG, "cut word is empty");
            return buildAnalyzedResult(termMap, queryAnalyzeResult, timeNerInfos);
        }

        combineTerms(normalize, termMap, analyze);
        return buildAnalyzedResult(termMap, queryAnalyzeResult, timeNerInfos);
    }

    /**
     * The normalizers argument is not used; the call behaves exactly like analyze(query), so
     * mUseNormalize still controls normalization.
     */
    @Override
    public AnalyzedResult analyze(String query, List<Normalizer> normalizers)
            throws ParseException {
        return analyze(query);
    }

    /**
     * Sorts by characterPos, then sets termPos to the index: terms at positions 5, 0 and 2 come
     * out in the order 0, 2, 5 with termPos 0, 1 and 2. Equal positions keep map iteration order
     * because the sort is stable.
     */
    private AnalyzedResult buildAnalyzedResult(Map<String, AnalyzedTerm> termMap,
            AnalyzedQuery queryAnalyzeResult, List<TimeEntity> timeNerInfos) {
        List<AnalyzedTerm> analyzedTerms = new ArrayList<>(termMap.values());

        Collections.sort(analyzedTerms, Comparator.comparingInt(AnalyzedTerm::getCharacterPos));

        for (int i = 0; i < analyzedTerms.size(); i++) {
            AnalyzedTerm analyzedTerm = analyzedTerms.get(i);
            analyzedTerm.setTermPos(i);
        }
        queryAnalyzeResult.setAnalyzedTerms(analyzedTerms);
        queryAnalyzeResult.setTimeNerInfos(timeNerInfos);

        return new AnalyzedResult(queryAnalyzeResult, null);
    }

    private void combineTerms(String normalizeQuery, Map<String, AnalyzedTerm> termMap,
            List<AnalyzedTerm> analyzedTerms) {
        Logger.d(TAG, "entry combineTerms");
        HashMap<String, List<String>> nonTimeNerDict = DictManager.getInstance()
                .getNonTimeNerDict();

        LocalAnalyzerConfigure localAnalyzerConfigure = DictManager.getInstance()
                .getLocalAnalyzerConfigure();

        HashSet<String> stopWordDict = DictManager.getInstance().getStopWordDict();

        boolean isFilterStopWord = localAnalyzerConfigure.isFilterStopWord();


        for (int i = 0; i < analyzedTerms.size(); i++) {
            AnalyzedTerm analyzedTerm = analyzedTerms.get(i);
            String word = analyzedTerm.getWord();
            // A word not found in the normalized query is dropped; one that is found gets its
            // first index there, which also places it for sorting.
            int position = normalizeQuery.indexOf(word);
            // 忽略无效位置
            if (position < 0) {
                continue;
            }
            analyzedTerm.setCharacterPos(position);
            Logger.d(TAG, "word: %s ", word);
            // With stop-word filtering on, stop words never enter the map here.
            if (isFilterStopWord && stopWordDict.contains(word)) {
                Logger.d(TAG, "in stop filter; filtered");
                continue;
            }

            // An existing term for this word, such as a time term, is kept; the tags and stop-word
            // flag below are applied to whichever term is in the map.
            if (!termMap.containsKey(word)) {
                termMap.put(word, analyzedTerm);
            }

            // 非时间tag直接添加
            if (nonTimeNerDict.containsKey(word)) {
                termMap.get(word).addTags(nonTimeNerDict.get(word));
            }

            termMap.get(word).setStopword(stopWordDict.contains(word));
        }
    }

    /**
     * 初始化分词词典
     */
    public static boolean init(LocalAnalyzerConfigure LocalAnalyzerConfigure) {
        try {
            return DictManager.getInstance().init(LocalAnalyzerConfigure);
        } catch (BaseException e) {
            Logger.e(TAG, "init failure,e:" + e.getMessage());
            return false;
        }
    }

    /**
     * Runs only time detection on the given text as it is, with the configured custom detectors
     * and no normalization.
     */
    public TimeNerCollection detectorTime(String normalizeParam) {
        DictManager dictManager = DictManager.getInstance();
        LocalAnalyzerConfigure localAnalyzerConfigure = dictManager.getLocalAnalyzerConfigure();
        List<AbstractTimeDetector> customDetectors = localAnalyzerConfigure.getCustomDetectors();
        TimeDetectorHelper timeDetectorHelper = new TimeDetectorHelper(customDetectors);
        TimeNerCollection detect = timeDetectorHelper.detect(normalizeParam);
        return detect;
    }

    public void useNormalize(boolean useNormalize) {
        mUseNormalize = useNormalize;
    }
}
