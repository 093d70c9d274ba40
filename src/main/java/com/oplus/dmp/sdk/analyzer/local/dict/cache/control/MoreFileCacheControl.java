/*
 * Caches one object built from a list of dictionary configs in a single fixed file,
 * non_time_ner_dict.cache, under the app cache directory. Validity is tracked in preferences.
 * saveParam stores the number of configs, and stores each config's file digest under a key derived
 * from its name digest. isAvailableCache compares those stored values against the current list.
 * Caching applies only when every config asks for it, and a digest mismatch deletes the cache
 * file.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.cache.control;

import android.content.Context;
import android.text.TextUtils;

import com.oplus.dmp.sdk.analyzer.local.dict.cache.helper.ICacheObjectHelper;
import com.oplus.dmp.sdk.analyzer.local.dict.cache.helper.SerializableCacheHelper;
import com.oplus.dmp.sdk.common.dict.DictConfig;
import com.oplus.dmp.sdk.common.exception.IllegalArgumentException;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.PrefsUtil;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class MoreFileCacheControl<T> extends AbstractCacheControl<T> {

    private static final String CURRENT_NON_TIME_NER_DICT_NUMBER_KEY = "current_non_time_ner_dict_number_key";

    private static final String NON_TIME_NER_DICT_CACHE_FILE_NAME = "non_time_ner_dict.cache";

    private static final String TAG = MoreFileCacheControl.class.getSimpleName();

    /**
     * Configs covered by the shared cache file; both constructors reject null, but an empty list
     * is accepted.
     */
    private List<DictConfig> mDictConfigs;

    /**
     * Uses SerializableCacheHelper to read and write the file.
     */
    public MoreFileCacheControl(Context context, List<DictConfig> dictConfigs) {
        super(context, new SerializableCacheHelper<>());
        if (dictConfigs == null) {
            throw new IllegalArgumentException("when create MoreFileCacheControl,dictConfigs is Empty",
                12);
        }

        mDictConfigs = dictConfigs;
    }

    /**
     * Same checks as above, but with a helper supplied by the caller.
     */
    public MoreFileCacheControl(Context context, ICacheObjectHelper<T> cacheObjectHelper, List<DictConfig> dictConfigs) {
        super(context, cacheObjectHelper);
        if (dictConfigs == null) {
            throw new IllegalArgumentException("when create MoreFileCacheControl,dictConfigs is Empty",
                12);
        }

        mDictConfigs = dictConfigs;
    }

    @Override
    public String getCachePath(Context context) {
        // The path depends neither on the context nor on the configs, so every instance shares
        // this one file.
        String cachePath = getCacheDirPath() + File.separator + NON_TIME_NER_DICT_CACHE_FILE_NAME;
        Logger.d(TAG, "cachePath ：" + cachePath);
        return cachePath;
    }

    @Override
    public boolean isAvailableCache(Context context) {
        // A stored count of 0, which is also the default, makes the cache invalid. A different
        // count also invalidates it; for example, 3 saved but 4 configs now.
        int oldDictNumber = PrefsUtil.getInt(context, CURRENT_NON_TIME_NER_DICT_NUMBER_KEY, 0);
        if (oldDictNumber == 0) {
            Logger.d(TAG, "oldDictNumber:" + oldDictNumber);
            return false;
        }

        if (oldDictNumber != mDictConfigs.size()) {
            Logger.d(TAG, "oldDictNumber not equal newDictNumber," + "oldDictNumber:" + oldDictNumber + ",newDictNumber:" +
                mDictConfigs.size());
            return false;
        }

        // Every config needs a stored digest equal to its current one; the first missing or
        // different digest ends the check with false.
        for (DictConfig dictConfig : mDictConfigs) {
            String cacheFileMd5Key = getConfigNameDigest(dictConfig) + DICT_DIGEST_KEY;
            String oldDigest = PrefsUtil.getString(context, cacheFileMd5Key, "");
            if (TextUtils.isEmpty(oldDigest)) {
                Logger.d(TAG, "old Dict  md5 is empty");
                return false;
            }

            // fills in the digest when the config has none yet
            checkFileDigest(dictConfig);
            String newDigest = dictConfig.getDigest();
            if (!Objects.equals(newDigest, oldDigest)) {
                // On a mismatch the shared cache file is removed before returning.
                String cachePath = getCachePath(context);
                if (!TextUtils.isEmpty(cachePath) && new File(cachePath).exists()) {
                    File cacheFile = new File(cachePath);
                    cacheFile.delete();
                }
                Logger.d(TAG, "file ：" + dictConfig.getFullFilePath() + ",old digest not equal new digest, old: " +
                    oldDigest + ", new: " + newDigest);
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isNeedCache() {
        // allMatch gives true for an empty list, so an empty config list counts as wanting a
        // cache.
        boolean isNeedCache = mDictConfigs.stream().allMatch(DictConfig::isCache);
        Logger.d(TAG, "isNeedCache:" + isNeedCache);
        return isNeedCache;
    }

    @Override
    public void saveParam() {
        Logger.d(TAG, "entry saveParam");
        for (DictConfig dictConfig : mDictConfigs) {
            checkFileDigest(dictConfig);
            String cacheFileFile = getConfigNameDigest(dictConfig) + DICT_DIGEST_KEY;
            String fileDigest = dictConfig.getDigest();
            PrefsUtil.setString(mContext, cacheFileFile, fileDigest);
        }
        PrefsUtil.setInt(mContext, CURRENT_NON_TIME_NER_DICT_NUMBER_KEY, mDictConfigs.size());
    }
}
