/*
 * Loads the analyzer's dictionaries: stop words, synonyms, error corrections, simple terms and
 * non-time NER names. Each getter first asks a cache control for a stored copy; otherwise it
 * parses the dictionary file with a Read* parser fed by an asset or file-system reader. Each
 * getter also stores its cache control in a field, and the matching write method later hands
 * parsed data to that same control. A write therefore takes effect only after its getter has run,
 * and otherwise does nothing. Getters return null when the file cannot be read or parsed, or when
 * its dictionary type is unsupported.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.manager;

import android.text.TextUtils;

import com.oplus.dmp.sdk.GlobalContext;
import com.oplus.dmp.sdk.analyzer.local.dict.cache.control.MoreFileCacheControl;
import com.oplus.dmp.sdk.analyzer.local.dict.cache.control.OneFileCacheControl;
import com.oplus.dmp.sdk.analyzer.local.dict.entity.SimpleTermDictEntity;
import com.oplus.dmp.sdk.analyzer.local.dict.read.ReadHashSetDict;
import com.oplus.dmp.sdk.analyzer.local.dict.read.ReadOneToManyDict;
import com.oplus.dmp.sdk.analyzer.local.dict.read.ReadSimpleTermDict;
import com.oplus.dmp.sdk.analyzer.local.dict.reader.AbstractReader;
import com.oplus.dmp.sdk.analyzer.local.dict.reader.AssetReader;
import com.oplus.dmp.sdk.analyzer.local.dict.reader.SystemFileReader;
import com.oplus.dmp.sdk.common.dict.DictConfig;
import com.oplus.dmp.sdk.common.dict.DictConfig.DictType;
import com.oplus.dmp.sdk.common.dict.DictConfig.FileLocationType;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * dict manager
 *
 */
public class DictReaderFactory {
    private static final String TAG = "DictReaderFactory";

    /**
     * Replaced on each getStopDict call, so writeCache(HashSet) writes for whichever stop-word
     * config was requested last.
     */
    private OneFileCacheControl<HashSet<String>> mStopWordCacheControl;

    /**
     * Replaced on every getSynonymDict call and used by writeSynonymCache.
     */
    private OneFileCacheControl<HashMap<String, List<String>>> mSynonymDictCacheControl;

    /**
     * Unlike the other controls, this one is reused while getSimpleTermDict keeps being called
     * with an equal DictConfig.
     */
    private OneFileCacheControl<SimpleTermDictEntity> mTermDictCacheControl;

    /**
     * Built from the whole config list, so one cached inverted map covers all non-time NER
     * dictionaries together.
     */
    private MoreFileCacheControl<HashMap<String, List<String>>> mNonTimeNerDictCacheControl;

    /**
     * Replaced on every getErrorCorrectDict call and used by writeErrorCorrectCache.
     */
    private OneFileCacheControl<HashMap<String, List<String>>> mErrorCorrectDictCacheControl;

    /**
     * write stop word to cache
     *
     * @param stopDict stop word
     */
    public void writeCache(HashSet<String> stopDict) {
        // Does nothing until getStopDict has created the control.
        Logger.d(TAG, "entry writeCache");
        if (mStopWordCacheControl != null) {
            mStopWordCacheControl.writeCache(stopDict);
        }
    }

    /**
     * write dict to cache
     *
     * @param simpleTermDict   DictEntity
     * @param nonTimeNerDictCache map
     */
    public void writeCache(SimpleTermDictEntity simpleTermDict,
                           HashMap<String, List<String>> nonTimeNerDictCache) {
        // Each part is written only if its getter (getSimpleTermDict or getNonTimeNerDict) has
        // run, so either part can be written alone.
        Logger.d(TAG, "entry writeCache");
        if (mTermDictCacheControl != null) {
            mTermDictCacheControl.writeCache(simpleTermDict);
        }
        if (mNonTimeNerDictCacheControl != null) {
            mNonTimeNerDictCacheControl.writeCache(nonTimeNerDictCache);
        }
    }

    /**
     * get dict  from dictFile
     *
     * @param reader    word dict file
     * @param dictConfig dict description
     * @return the words of the dict file, or null on failure
     */
    private HashSet<String> getDictFromDictFile(AbstractReader reader, DictConfig dictConfig) {
        // getReader returns null for an unknown location type, and this check turns that into a
        // failed load.
        if (reader == null) {
            Logger.e(TAG, "reader is null");
            return null;
        }
        DictType dictType = dictConfig.getDictType();
        ReadHashSetDict readHashSetDict = null;
        // Only PLAINTEXT_HASH_SET can be loaded as a word set; any other type leaves the parser
        // null and returns null.
        if (dictType == DictType.PLAINTEXT_HASH_SET) {
            readHashSetDict = new ReadHashSetDict(reader);
        }
        if (readHashSetDict == null) {
            Logger.e(TAG, "not supported dictConfig dict type ：" + dictType);
            return null;
        }
        // initDict clears the set and reads every line into it; false means an IOException while
        // opening or reading the file.
        boolean r = readHashSetDict.initDict();
        if (r) {
            return readHashSetDict.getDict();
        } else {
            Logger.e(TAG, "get dict from dict file failure");
            return null;
        }
    }

    /**
     * Picks the reader from the config's location: assets open through the global context, and
     * system files open by full path. Any other location yields null.
     */
    private AbstractReader getReader(DictConfig dictConfig) {
        Logger.d(TAG, "entry getReader");
        FileLocationType locationType = dictConfig.getFileLocationType();
        String filePath = dictConfig.getFullFilePath();

        AbstractReader fileReader = null;
        if (locationType == FileLocationType.ASSETS) {
            Logger.d(TAG, "dict in assets , assets file path : " + filePath);
            fileReader = new AssetReader(GlobalContext.getContext(), filePath);
        } else if (locationType == FileLocationType.SYSTEM_FILE) {
            Logger.d(TAG, "dict in system file ,file path : " + filePath);
            fileReader = new SystemFileReader(filePath);
        } else {
            Logger.e(TAG, "do not exist reader ,locationType : " + locationType);
        }

        return fileReader;
    }


    /**
     * get errorcorrect dict
     *
     * @param dictConfig dict config
     * @return HashMap
     */
    public HashMap<String, List<String>> getErrorCorrectDict(DictConfig dictConfig) {
        // A new control is built on each call, so writeErrorCorrectCache always targets the most
        // recent config.
        mErrorCorrectDictCacheControl = new OneFileCacheControl<>(GlobalContext.getContext(), dictConfig);
        HashMap<String, List<String>> cacheData = mErrorCorrectDictCacheControl.getCache();
        if (cacheData != null) {
            Logger.d(TAG, "get errorCorrectDict from cache");
            return cacheData;
        }
        Logger.d(TAG, "get errorCorrectDict from dict file");
        // A null reader here makes the ReadOneToManyDict constructor throw instead of returning
        // null.
        AbstractReader reader = getReader(dictConfig);
        String splitRegex = dictConfig.getSplitRegex();
        Logger.d(TAG, "get errorCorrectDict , splitRegex = " + splitRegex);
        ReadOneToManyDict readOneToManyDict = null;
        // An empty or null regex falls back to the parser's default whitespace split; an invalid
        // regex makes the constructor throw.
        if (TextUtils.isEmpty(splitRegex)) {
            readOneToManyDict = new ReadOneToManyDict(reader);
        } else {
            readOneToManyDict = new ReadOneToManyDict(reader, splitRegex);
        }
        // Each line maps its first token to its remaining tokens; a read failure returns null.
        boolean r = readOneToManyDict.initDict();
        if (r) {
            return readOneToManyDict.getDict();
        } else {
            return null;
        }

    }

    /**
     * get non-timeNer dict
     *
     * @param dictConfigList dictConfig List
     * @param errListByName  failure list name
     * @return HashMap
     */
    public HashMap<String, List<String>> getNonTimeNerDict(List<DictConfig> dictConfigList, List<String> errListByName) {
        Logger.d(TAG, "entry getNonTimeNerDict");
        // One control covers the whole list; a cached map is returned as-is, and errListByName is
        // then left untouched.
        mNonTimeNerDictCacheControl = new MoreFileCacheControl<>(GlobalContext.getContext(), dictConfigList);
        HashMap<String, List<String>> cacheData = mNonTimeNerDictCacheControl.getCache();
        if (cacheData != null) {
            Logger.d(TAG, "get nonTimeNerDict from cache");
            return cacheData;
        }
        Logger.d(TAG, "get nonTimeNerDict from dict file");
        // Inverts the dictionaries so each word maps to the names of every dictionary that
        // contains it. For example, dict "city" with {paris} and dict "brand" with {paris, x} give
        // paris→[city, brand] and x→[brand].
        HashMap<String, List<String>> nonTimeNerDictMap = new HashMap<>();
        for (DictConfig dictConfig : dictConfigList) {
            AbstractReader reader = getReader(dictConfig);
            HashSet<String> dict = getDictFromDictFile(reader, dictConfig);
            // A failed dictionary is recorded by name when errListByName is given, then skipped.
            // The others still load, so the result is non-null, though possibly empty.
            if (dict == null) {
                if (errListByName != null) {
                    errListByName.add(dictConfig.getDictName());
                }
                continue;
            }
            for (String key : dict) {
                if (!nonTimeNerDictMap.containsKey(key)) {
                    nonTimeNerDictMap.put(key, new ArrayList<>());
                }
                // Names are appended in list order, so a dictionary listed twice under the same
                // name adds its name twice.
                nonTimeNerDictMap.get(key).add(dictConfig.getDictName());
            }
        }
        return nonTimeNerDictMap;
    }

    /**
     * get simple term dict
     *
     * @param dictConfig dictConfig
     * @return SimpleTermDictEntity
     */
    public SimpleTermDictEntity getSimpleTermDict(DictConfig dictConfig) {
        Logger.d(TAG, "entry getSimpleTermDict");
        // Unlike the other getters, this control is kept across calls with the same dictConfig; a
        // different dictConfig gets a new control, so its own cache is read and written.
        if (mTermDictCacheControl == null || !dictConfig.equals(mTermDictCacheControl.mDictConfig)) {
            mTermDictCacheControl = new OneFileCacheControl<>(GlobalContext.getContext(), dictConfig);
        }
        // A null cache result means no cached entity is available, so the file is parsed instead.
        SimpleTermDictEntity cacheData = mTermDictCacheControl.getCache();
        if (cacheData != null) {
            Logger.d(TAG, "get SimpleTermDictEntity from cache");
            return cacheData;
        }
        Logger.d(TAG, "get SimpleTermDictEntity from dict file");
        AbstractReader reader = getReader(dictConfig);
        ReadSimpleTermDict readSimpleTermDict = null;
        DictType dictType = dictConfig.getDictType();
        // Both plain-text types keep only the first token of each line, so any further columns of
        // a KV line are ignored.
        if (dictType == DictType.PLAINTEXT_HASH_SET || dictType == DictType.PLAINTEXT_KV) {
            Logger.d(TAG, "dictConfig dict type ：" + dictType);
            String splitRegex = dictConfig.getSplitRegex();
            Logger.d(TAG, "get SimpleTermDictEntity , splitRegex = " + splitRegex);
            // An empty or null regex means the parser's default whitespace split.
            if (TextUtils.isEmpty(splitRegex)) {
                readSimpleTermDict = new ReadSimpleTermDict(reader);
            } else {
                readSimpleTermDict = new ReadSimpleTermDict(reader, splitRegex);
            }
        }

        if (readSimpleTermDict == null) {
            Logger.e(TAG, "not supported dictConfig dict type ：" + dictType);
            return null;
        }
        // On success the entity holds the word set and the longest word length; nothing is written
        // to the cache here.
        boolean r = readSimpleTermDict.initDict();
        if (r) {
            return readSimpleTermDict.getTermDictEntity();
        } else {
            Logger.e(TAG, "get dict from dict file failure");
            return null;
        }
    }


    /**
     * get stop word dict
     *
     * @param dictConfig dictConfig
     * @return hashSet
     */
    public HashSet<String> getStopDict(DictConfig dictConfig) {
        Logger.d(TAG, "entry getStopDict");
        // Recreated on each call; the parsed set is cached only if the caller later passes it to
        // writeCache.
        mStopWordCacheControl = new OneFileCacheControl<>(GlobalContext.getContext(), dictConfig);
        HashSet<String> cacheData = mStopWordCacheControl.getCache();
        if (cacheData != null) {
            Logger.d(TAG, "get stopWordDict from cache");
            return cacheData;
        }
        Logger.d(TAG, "get stopWordDict from dict file");
        AbstractReader reader = getReader(dictConfig);
        // Uses the same HASH_SET-only parsing as the non-time NER dictionaries, and returns null
        // on an unsupported type or a read failure.
        return getDictFromDictFile(reader, dictConfig);
    }

    /**
     * get synonymDict
     *
     * @param synonymConfig config
     * @return map
     */
    public HashMap<String, List<String>> getSynonymDict(DictConfig synonymConfig) {
        // Same flow as getErrorCorrectDict: return the cached map if present, otherwise run a
        // one-to-many parse with the config's split regex.
        mSynonymDictCacheControl = new OneFileCacheControl<>(GlobalContext.getContext(), synonymConfig);
        HashMap<String, List<String>> cacheData = mSynonymDictCacheControl.getCache();
        if (cacheData != null) {
            Logger.d(TAG, "get synonymDict from cache");
            return cacheData;
        }
        Logger.d(TAG, "get synonymDict from dict file");
        AbstractReader reader = getReader(synonymConfig);
        String splitRegex = synonymConfig.getSplitRegex();
        Logger.d(TAG, "get synonymDict , splitRegex = " + splitRegex);
        ReadOneToManyDict readOneToManyDict = null;
        if (TextUtils.isEmpty(splitRegex)) {
            readOneToManyDict = new ReadOneToManyDict(reader);
        } else {
            readOneToManyDict = new ReadOneToManyDict(reader, splitRegex);
        }
        boolean r = readOneToManyDict.initDict();
        if (r) {
            return readOneToManyDict.getDict();
        } else {
            return null;
        }
    }

    /**
     * write errorCorrectDict to cache
     *
     * @param errorCorrectDict errorCorrectDict hashMap
     */
    public void writeErrorCorrectCache(HashMap<String, List<String>> errorCorrectDict) {
        // Does nothing until getErrorCorrectDict has run.
        if (mErrorCorrectDictCacheControl != null) {
            mErrorCorrectDictCacheControl.writeCache(errorCorrectDict);
        }
    }

    /**
     * write synonym dict to cache
     *
     * @param synonymCache synonym cache
     */
    public void writeSynonymCache(HashMap<String, List<String>> synonymCache) {
        // Does nothing until getSynonymDict has run.
        if (mSynonymDictCacheControl != null) {
            mSynonymDictCacheControl.writeCache(synonymCache);
        }
    }

}
