/*
 * Caches one object built from a single dictionary config, in a file named after the digest of
 * that dictionary's name. After a write, saveParam records the dictionary file's digest in
 * preferences. isAvailableCache compares that stored digest with the current file digest and
 * deletes a cache file on a mismatch. Whether to cache follows the config's own cache flag.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.cache.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oplus.dmp.sdk.analyzer.local.dict.cache.helper.ICacheObjectHelper;
import com.oplus.dmp.sdk.analyzer.local.dict.cache.helper.SerializableCacheHelper;
import com.oplus.dmp.sdk.common.dict.DictConfig;
import com.oplus.dmp.sdk.common.exception.IllegalArgumentException;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.PrefsUtil;

import java.io.File;
import java.util.Objects;

public class OneFileCacheControl<T> extends AbstractCacheControl<T> {
    private static final String TAG = OneFileCacheControl.class.getSimpleName();

    /**
     * Required config; its name decides both the cache file name and the preference key.
     */
    public DictConfig mDictConfig;

    public OneFileCacheControl(Context context, DictConfig dictConfig) {
        super(context, new SerializableCacheHelper<>());
        if (dictConfig == null) {
            throw new IllegalArgumentException("when create OneFileCacheControl,dictConfig is Empty",
                11);
        }

        mDictConfig = dictConfig;
    }

    public OneFileCacheControl(Context context, ICacheObjectHelper<T> cacheObjectHelper, DictConfig dictConfig) {
        super(context, cacheObjectHelper);
        if (dictConfig == null) {
            throw new IllegalArgumentException("when create OneFileCacheControl,dictConfig is Empty",
                11);
        }

        mDictConfig = dictConfig;
    }

    @Override
    public String getCachePath(Context context) {
        // Passing null as the name makes the base method use the digest of the dictionary name.
        return getCachePath(context, null, mDictConfig);
    }

    @Override
    public boolean isAvailableCache(Context context) {
        Log.d(TAG, "entry isAvailableCache");
        String dictConfigDigestKey = getConfigNameDigest(mDictConfig) + DICT_DIGEST_KEY;
        String oldDigest = PrefsUtil.getString(context, dictConfigDigestKey, "");
        // No stored digest makes the cache invalid, and the file is not touched.
        if (TextUtils.isEmpty(oldDigest)) {
            return false;
        }

        // Computes the current digest only if the config has none, so a digest already set on the
        // config is compared as it is.
        checkFileDigest(mDictConfig);
        String newDigest = mDictConfig.getDigest();
        boolean isEqual = Objects.equals(newDigest, oldDigest);
        if (!isEqual) {
            Log.d(TAG, "dict has changed,delete old cache file");
            // Deletes the file whose path uses the stored old digest as the cache name, for
            // example <cacheDir>/<oldDigest>_cache.cache.
            String cachePath = getCachePath(context, oldDigest, mDictConfig);
            if (!TextUtils.isEmpty(cachePath) && new File(cachePath).exists()) {
                File cacheFile = new File(cachePath);
                cacheFile.delete();
            }
        }
        return isEqual;
    }

    @Override
    public boolean isNeedCache() {
        return mDictConfig.isCache();
    }

    @Override
    public void saveParam() {
        Logger.d(TAG, "entry saveParam");
        // Stores the current file digest under the same key that isAvailableCache reads.
        if (mDictConfig != null) {
            checkFileDigest(mDictConfig);
            String cacheFileMd5Key = getConfigNameDigest(mDictConfig) + DICT_DIGEST_KEY;
            String fileMd5 = mDictConfig.getDigest();
            PrefsUtil.setString(mContext, cacheFileMd5Key, fileMd5);
            Logger.d(TAG, "cacheFileMd5Key：" + cacheFileMd5Key + ",fileMd5:" + fileMd5);
        }
    }
}
