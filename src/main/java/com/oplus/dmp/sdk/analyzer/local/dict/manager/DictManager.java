/*
 * DictManager is a lazily created singleton that loads the local analyzer's dictionaries once from
 * a LocalAnalyzerConfigure and hands them out through synchronized getters. init loads the term,
 * non-time NER, stop-word, traditional-simplified, error-correction and synonym dictionaries in
 * that order. It replaces a missing result with an empty collection, except for the
 * traditional-simplified table, and pushes most results to the reader factory's cache. Dynamic NER
 * data and configs, given through setNerDynamicDict and setUpdateNerDict, are merged with the
 * local ones in dealWithNonTimeNerDict. That method reads the configure and term dict entity set
 * by init, so init has to set them first.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.manager;

import com.oplus.dmp.sdk.GlobalContext;
import com.oplus.dmp.sdk.analyzer.local.dict.entity.LocalAnalyzerConfigure;
import com.oplus.dmp.sdk.analyzer.local.dict.entity.SimpleTermDictEntity;
import com.oplus.dmp.sdk.analyzer.local.dict.entity.TermDictEntity;
import com.oplus.dmp.sdk.common.dict.DictConfig;
import com.oplus.dmp.sdk.common.log.Logger;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Dict manager
 */
public class DictManager {
    /**
     * Simplified-Traditional table file path in assets folder
     */
    private static final String ZH_SIMPLIFIED_TABLE_FILE_PATH = "zh/zhSimplified.table";

    /**
     * TAG is DictManager class name
     */
    public static final String TAG = DictManager.class.getSimpleName();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DictManager sInstance;
    private DictReaderFactory mDictReaderFactory;
    /**
     * Set to true only as the last step of a successful init; after that, init returns at once, so
     * the dictionaries load only once.
     */
    private boolean mIsInitSuccessfully;
    private LocalAnalyzerConfigure mLocalAnalyzerConfigure;
    private SimpleTermDictEntity mSimpleTermDictEntity;
    private HashMap<String, List<String>> mNonTimeNerDict;
    private TermDictEntity mTermDictEntity;
    private HashSet<String> mStopWordDict;
    private HashMap<String, String> mTraditionalSimplifiedTable;
    private HashMap<String, List<String>> mErrorCorrectDict;
    private HashMap<String, List<String>> mSynonymDict;
    /**
     * Runtime NER entries set through setNerDynamicDict; mergeNerDict combines them with the
     * dictionary read from configs.
     */
    private HashMap<String, List<String>> mNerDynamicDict;
    /**
     * Runtime NER dict configs set through setUpdateNerDict; on a name clash they take the place
     * of local configs in mergeNerDictConfigs.
     */
    private List<DictConfig> mNerDynamicDictConfigs;

    private DictManager() {
        mIsInitSuccessfully = false;
        mDictReaderFactory = new DictReaderFactory();
    }

    /**
     * get instance
     *
     * @return DictManager object
     */
    public static DictManager getInstance() {
        // The first check skips locking once the instance exists; the second, under the lock,
        // stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (DictManager.class) {
                if (sInstance == null) {
                    sInstance = new DictManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * update nonTimeDict
     */
    public void dealWithNonTimeNerDict() {
        dealWithNonTimeNerDict(null);
    }

    /**
     * rebuild the non time ner dict from the merged configs, optionally adding its keys to the term dict
     *
     * @param nerDynamicDict list passed on to the dict reader
     */
    public synchronized void dealWithNonTimeNerDict(List<String> nerDynamicDict) {
        // Configs are merged before reading, so a local config whose name matches a dynamic one is
        // never read at all.
        List<DictConfig> localNerDictConfigs = mergeNerDictConfigs(mLocalAnalyzerConfigure);
        HashMap<String, List<String>> nonTimeDict =
                mDictReaderFactory.getNonTimeNerDict(localNerDictConfigs, nerDynamicDict);
        // When one side is empty, mergeNerDict hands back the other map itself rather than a copy,
        // so this field can be the same object as mNerDynamicDict.
        mNonTimeNerDict = mergeNerDict(nonTimeDict);
        if (mNonTimeNerDict == null) {
            Logger.d(TAG, "non time ner dict is null");
            mNonTimeNerDict = new HashMap<>();
        }
        // Needs init to have set mLocalAnalyzerConfigure and mSimpleTermDictEntity. Re-running
        // this adds names to the existing term set, so names from earlier runs stay in it.
        if (mLocalAnalyzerConfigure.isAsTermDictUseNerDict()) {
            Logger.d(TAG, "use ner dict as term dict");
            for (Map.Entry<String, List<String>> nerDictEntry : mNonTimeNerDict.entrySet()) {
                String nerName = nerDictEntry.getKey();
                mSimpleTermDictEntity.getTermDict().add(nerName);
                // maxLength tracks the longest term: if it is 4 and a 6-character NER name is
                // added, it becomes 6; a shorter name leaves it at 4.
                mSimpleTermDictEntity.setMaxLength(Math.max(mSimpleTermDictEntity.getMaxLength(), nerName.length()));
            }
        }
        // The cache gets the reader's own non-time dict, not the merged mNonTimeNerDict, together
        // with the possibly extended term dict.
        mDictReaderFactory.writeCache(mSimpleTermDictEntity, nonTimeDict);
    }

    /**
     * get Simplified-Traditional table from assets
     *
     * @return Simplified-Traditional table
     */
    private HashMap<String, String> getTraditionalSimplifiedTableFromAssets() {
        try (InputStream inputStream = GlobalContext.getContext().getAssets().open(ZH_SIMPLIFIED_TABLE_FILE_PATH, 3);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
             ObjectInputStream objectInputStream = new ObjectInputStream(bufferedInputStream)) {
            // Reads a serialized HashMap from the asset; the cast is unchecked, so wrong key or
            // value types would only fail later, when entries are used.
            return (HashMap<String, String>) objectInputStream.readObject();
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "get Simplified-Traditional table failure because FileNotFoundException");
            // Each failure returns null, and init stores that null as is, so
            // getTraditionalSimplifiedTable can return null.
            return null;
        } catch (IOException e) {
            Logger.e(TAG, "get Simplified-Traditional table failure because IOException");
            return null;
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "get Simplified-Traditional table failure because ClassNotFoundException");
            return null;
        }
    }

    /**
     * Merges by key. Dynamic-only keys are kept as they are, and local entries are added; for a
     * key in both, the lists are unioned through a set. Example: dynamic {A:[x]}, local {A:[y,x],
     * B:[z]} gives {A:[x,y] in unspecified order, B:[z]}. Duplicates are dropped and list order is
     * lost for every local key.
     */
    private HashMap<String, List<String>> mergeNerDict(HashMap<String, List<String>> nonTimeConfigNerDict) {
        if (mNerDynamicDict == null || mNerDynamicDict.isEmpty()) {
            // 动态词典为空时返回本地词典
            Logger.d(TAG, "when mergeNerDict,mNerDynamicDict is null");
            return nonTimeConfigNerDict;
        }
        if (nonTimeConfigNerDict == null || nonTimeConfigNerDict.isEmpty()) {
            // 本地词典为空时返回动态词典
            Logger.d(TAG, "when mergeNerDict,nonTimeConfigNerDict is null");
            return mNerDynamicDict;
        }

        // 本地词典与动态更新词典都不为空，合并两个词典，合并词典以词表key为依据
        HashMap<String, List<String>> mergedNerDict = new HashMap<>(mNerDynamicDict);
        for (Map.Entry<String, List<String>> nerDictEntry : nonTimeConfigNerDict.entrySet()) {
            String nerName = nerDictEntry.getKey();
            List<String> nerNameList = nerDictEntry.getValue();
            // 本地配置词典里的次表项以set形式存储以便更新
            Set<String> nonTimeConfigNerDictList = (nerNameList != null && !nerNameList.isEmpty())
                    ? new HashSet<>(nerNameList) : new HashSet<>();

            // 直接对比key，动态词表里也有时，将两个词表合并
            if (mergedNerDict.containsKey(nerName)) {
                // A key can be present with a null or empty list; then only the local entries are
                // kept.
                List<String> nonTimeDynamicNerDictList = mergedNerDict.get(nerName);
                // key匹配的动态即时加载词典词表不为空，合并词典
                if (nonTimeDynamicNerDictList != null && !nonTimeDynamicNerDictList.isEmpty()) {
                    nonTimeConfigNerDictList.addAll(nonTimeDynamicNerDictList);
                }
            }
            // 重新赋值合并词典
            mergedNerDict.put(nerName, new ArrayList<>(nonTimeConfigNerDictList));
        }
        return mergedNerDict;
    }

    /**
     * merge dynamic ner dict and local ner dict config
     *
     * @param analyzerConfigure local analyzer config
     * @return merged ner dict config
     */
    private List<DictConfig> mergeNerDictConfigs(LocalAnalyzerConfigure analyzerConfigure) {
        List<DictConfig> localNerDictConfigs = analyzerConfigure.getNerDictConfigs();
        if (mNerDynamicDictConfigs == null || mNerDynamicDictConfigs.isEmpty()) {
            // 动态词典为空时返回本地词典
            Logger.d(TAG, "when mergeNerDictConfigs,mNerDynamicDictConfigs is null");
            return localNerDictConfigs;
        }
        if (localNerDictConfigs == null || localNerDictConfigs.isEmpty()) {
            // 本地词典为空时返回动态词典
            Logger.d(TAG, "when mergeNerDictConfigs,localNerDictConfigs is null");
            return mNerDynamicDictConfigs;
        }

        // Dynamic configs come first and local ones are appended unless their dict name is taken.
        // Example: dynamic [P, Q], local [Q, R] gives [P, Q(dynamic), R].
        List<DictConfig> mergedDictConfigs = new ArrayList<>(mNerDynamicDictConfigs);
        Set<String> mergedDictConfigSet =
                mNerDynamicDictConfigs.stream().map(dictConfig -> dictConfig.getDictName())
                        .collect(Collectors.toSet());
        for (DictConfig localDictConfig : localNerDictConfigs) {
            if (mergedDictConfigSet.contains(localDictConfig.getDictName())) {
                Logger.d(TAG, "when mergeNerDictConfigs,localNerDictConfigs and mNerDynamicDictConfigs"
                        + " all exists,only retain mNerDynamicDictConfigs");
                continue;
            }
            mergedDictConfigs.add(localDictConfig);
        }
        return mergedDictConfigs;
    }

    /**
     * Returns the current time so the caller can pass it as the start of the next measured step.
     */
    private long printCostTime(String message, long startTime) {
        long timeTemp = System.currentTimeMillis();
        Logger.i(TAG, message + (timeTemp - startTime));
        return timeTemp;
    }

    public synchronized boolean checkInit() {
        return mIsInitSuccessfully;
    }

    public synchronized HashMap<String, List<String>> getErrorCorrectDict() {
        return mErrorCorrectDict;
    }

    public synchronized LocalAnalyzerConfigure getLocalAnalyzerConfigure() {
        return mLocalAnalyzerConfigure;
    }

    public synchronized HashMap<String, List<String>> getNonTimeNerDict() {
        return mNonTimeNerDict;
    }

    public synchronized SimpleTermDictEntity getSimpleTermDictEntity() {
        return mSimpleTermDictEntity;
    }

    public synchronized HashSet<String> getStopWordDict() {
        return mStopWordDict;
    }

    public synchronized HashMap<String, List<String>> getSynonymDict() {
        return mSynonymDict;
    }

    public synchronized TermDictEntity getTermDictEntity() {
        return mTermDictEntity;
    }

    public synchronized HashMap<String, String> getTraditionalSimplifiedTable() {
        return mTraditionalSimplifiedTable;
    }

    /**
     * Loads every dictionary from the given configure. It returns true if a previous call already
     * succeeded; otherwise it returns whether this run finished without an exception.
     */
    public synchronized boolean init(LocalAnalyzerConfigure configure) {
        try {
            Logger.d(TAG, "entry init");
            if (mIsInitSuccessfully) {
                Logger.d(TAG, "had init");
                return true;
            }
            long startTime = System.currentTimeMillis();
            long timeTemp = startTime;
            Logger.i(TAG, "startTime:" + startTime);
            mLocalAnalyzerConfigure = configure;

            // init term dict
            mSimpleTermDictEntity = mDictReaderFactory.getSimpleTermDict(mLocalAnalyzerConfigure.getTermDictConfig());
            if (mSimpleTermDictEntity == null) {
                Logger.d(TAG, "get SimpleTermDictEntity is null");
                // An empty set with max length 0 lets later steps add NER names without null
                // checks.
                mSimpleTermDictEntity = new SimpleTermDictEntity(new HashSet<String>(), 0);
            }
            if (mSimpleTermDictEntity.getTermDict() == null) {
                Logger.d(TAG, "term dict is null");
                mSimpleTermDictEntity.setTermDict(new HashSet<String>());
            }
            // The term dict must be ready before the NER step that follows, because that step may
            // add NER names to it.
            timeTemp = printCostTime("cost time, get term dict cost time:", timeTemp);

            // init ner dict
            dealWithNonTimeNerDict();
            timeTemp = printCostTime("cost time, get non time ner dict cost time:", timeTemp);

            // init stop dict
            mStopWordDict = mDictReaderFactory.getStopDict(mLocalAnalyzerConfigure.getStopWordDictConfig());
            if (mStopWordDict == null) {
                Logger.d(TAG, "non stop word dict is null");
                mStopWordDict = new HashSet<>();
            }
            // Writes the stop words to the factory's cache, even when the set is empty.
            mDictReaderFactory.writeCache(mStopWordDict);
            timeTemp = printCostTime("cost time, get stop dict cost time:", timeTemp);

            // No empty-map fallback here, unlike the other dictionaries.
            mTraditionalSimplifiedTable = getTraditionalSimplifiedTableFromAssets();
            timeTemp = printCostTime("cost time,get Simplified-Traditional table:", timeTemp);

            DictConfig errorCorrectDictConfig = mLocalAnalyzerConfigure.getErrorCorrectDictConfig();
            // With no config, the field keeps whatever it already held (null on a first call), and
            // the check below then replaces a null with an empty map.
            if (errorCorrectDictConfig != null) {
                mErrorCorrectDict = mDictReaderFactory.getErrorCorrectDict(errorCorrectDictConfig);
            }
            if (mErrorCorrectDict == null) {
                Logger.d(TAG, "error correct dict is null");
                mErrorCorrectDict = new HashMap<>();
            }
            mDictReaderFactory.writeErrorCorrectCache(mErrorCorrectDict);
            timeTemp = printCostTime("cost time, get error_correct dict cost time: ", timeTemp);

            DictConfig synonymDictConfig = mLocalAnalyzerConfigure.getSynonymDictConfig();
            if (synonymDictConfig != null) {
                mSynonymDict = mDictReaderFactory.getSynonymDict(synonymDictConfig);
            }
            if (mSynonymDict == null) {
                Logger.d(TAG, "synonym dict is null");
                mSynonymDict = new HashMap<>();
            }
            mDictReaderFactory.writeSynonymCache(mSynonymDict);
            // The return value is dropped; the final log measures the whole init from startTime.
            printCostTime("cost time, get synonym dict cost time: ", timeTemp);

            printCostTime("cost time,init cost time:", startTime);
            mIsInitSuccessfully = true;
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            mIsInitSuccessfully = false;
        }
        return mIsInitSuccessfully;
    }

    /**
     * Not synchronized and only stores the reference; the data is used the next time
     * dealWithNonTimeNerDict runs.
     */
    public void setNerDynamicDict(HashMap<String, List<String>> nerDynamicDict) {
        mNerDynamicDict = nerDynamicDict;
    }

    /**
     * Takes effect when dealWithNonTimeNerDict next merges configs; the dictionaries already
     * loaded stay as they are.
     */
    public synchronized void setUpdateNerDict(List<DictConfig> updateNerDict) {
        mNerDynamicDictConfigs = updateNerDict;
    }
}
