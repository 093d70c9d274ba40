/*
 * Keeps one in-memory cache object of type T built from dictionary files, and persists it through
 * a helper that reads and writes a cache file under the app cache directory. getCache returns the
 * held object first; otherwise it loads the file, but only when the subclass says caching is
 * wanted and the stored state is still valid. writeCache keeps the object and saves it on a
 * background thread, then lets the subclass record its parameters through saveParam. Subclasses
 * decide the cache path, what counts as valid and what to save. checkFileDigest supplies the MD5
 * hex digest of a dictionary file that those validity checks compare against.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.cache.control;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.oplus.dmp.sdk.analyzer.local.dict.cache.helper.ICacheObjectHelper;
import com.oplus.dmp.sdk.common.dict.DictConfig;
import com.oplus.dmp.sdk.common.exception.IllegalArgumentException;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.thread.ThreadUtils;
import com.oplus.dmp.sdk.common.utils.StringUtils;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractCacheControl<T> {

    /**
     * Suffix added to the cache name by the three-argument getCachePath, so a name "abc" gives
     * <cacheDir>/abc_cache.cache.
     */
    public static final String CACHE_FILE_NAME = "_cache.cache";

    /**
     * Suffix for preference keys: subclasses append it to the dictionary name digest to store the
     * file digest saved after a successful write.
     */
    public static final String DICT_DIGEST_KEY = "_dict_digest_key";

    private static final String TAG = AbstractCacheControl.class.getSimpleName();

    /**
     * Application context taken from the argument in the constructor; subclasses use it for
     * preferences and assets.
     */
    public Context mContext;

    /**
     * Set by getCache after a load or by the writeCache task, and returned by later getCache calls
     * without checking the files again.
     */
    private T mCache;

    private ICacheObjectHelper<T> mFactory;

    /**
     * Both arguments are required: a null factory throws with code 9 and a null context throws
     * with code 10.
     */
    public AbstractCacheControl(Context context, ICacheObjectHelper<T> factory) {
        if (factory == null) {
            throw new IllegalArgumentException("when create AbstractCacheControl,factory is Empty",
                9);
        }

        if (context == null) {
            throw new IllegalArgumentException("when create AbstractCacheControl,context is Empty",
                10);
        }

        this.mFactory = factory;
        this.mContext = context.getApplicationContext();
    }

    /**
     * Fills in the MD5 of the dictionary file content as hex text, but only when the config has no
     * digest yet; an existing digest is left untouched. The location type decides how the file is
     * opened: as a file path that must exist, be readable and be a regular file, or as an asset
     * name opened through the AssetManager. A missing file or a read failure leaves the digest as
     * it was.
     */
    public void checkFileDigest(DictConfig dictConfig) {
        Log.d(TAG, "entry checkFileDigest");
        if (!StringUtils.isEmpty(dictConfig.getDigest())) {
            Log.d(TAG, "DictConfig has digest");
            return;
        }
        String fullFilePath = getFullFilePath(dictConfig);
        switch (dictConfig.getFileLocationType()) {
            case SYSTEM_FILE:
                File file = new File(fullFilePath);
                if (!file.exists()) {
                    Logger.w(TAG, "dict file " + fullFilePath + " not exist");
                    return;
                }

                if (!file.canRead()) {
                    Logger.w(TAG, "can not read dict file from " + fullFilePath);
                    return;
                }

                if (!file.isFile()) {
                    Logger.w(TAG, "dict file is not file,filename " + fullFilePath);
                    return;
                }

                // The whole file is read into memory before hashing, so memory use grows with the
                // size of the dictionary.
                try (FileInputStream fileInputStream = new FileInputStream(fullFilePath);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream)) {
                    byte[] bytes = IOUtils.toByteArray(bufferedInputStream);
                    dictConfig.setDigest(new String(Hex.encodeHex(DigestUtils.md5(bytes))));
                } catch (IOException e) {
                    Logger.e(TAG, "read file digest of system file ", e);
                }
                break;
            case ASSETS:
                AssetManager assetManager = mContext.getAssets();
                try (InputStream inputStream = assetManager.open(fullFilePath);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);) {
                    byte[] bytes = IOUtils.toByteArray(bufferedInputStream);
                    dictConfig.setDigest(new String(Hex.encodeHex(DigestUtils.md5(bytes))));
                } catch (IOException e) {
                    Logger.e(TAG, "read file digest of asset file ", e);
                }
                break;
            default:
                Logger.e(TAG, "read file digest, no such type: " + dictConfig.getFileLocationType());
        }
    }

    /**
     * Returns the held cache if there is one. Otherwise it loads from the cache file only when
     * caching is wanted, the file exists as a regular file, and the subclass confirms the stored
     * digests still match. Each failing check returns null without loading anything, leaving the
     * caller to build the data and possibly hand it to writeCache.
     */
    public T getCache() {
        Log.d(TAG, "entry getCache");
        if (mCache != null) {
            Log.d(TAG, "cache not empty");
            return mCache;
        }

        if (!isNeedCache()) {
            Log.d(TAG, "do not need cache");
            return null;
        }

        if (mFactory == null) {
            Log.d(TAG, "mFactory is not null");
            return null;
        }

        if (mContext == null) {
            Log.d(TAG, "context is not null");
            return null;
        }
        String cachePath = getCachePath(mContext);
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists() || !cacheFile.isFile()) {
            Log.d(TAG, "cache file does not exists or cache file is not file");
            return null;
        }

        // Subclass checks may delete a stale cache file at this step.
        if (!isAvailableCache(mContext)) {
            Log.d(TAG, "dict file has changed");
            return null;
        }

        // A non-null result is kept, so later calls skip the file and digest checks.
        mCache = mFactory.getCache(getCachePath(mContext));
        return mCache;
    }

    /**
     * Throws with code 13 when the app has no cache directory, and with code 14 when its absolute
     * path is empty.
     */
    public String getCacheDirPath() {
        File cacheDir = mContext.getApplicationContext().getCacheDir();
        if (cacheDir == null) {
            throw new IllegalArgumentException("when create MoreFileCacheControl,dictConfigs is Empty",
                13);
        }
        String cacheDirPath = cacheDir.getAbsolutePath();
        if (TextUtils.isEmpty(cacheDirPath)) {
            throw new IllegalArgumentException("when create MoreFileCacheControl,dictConfigs is Empty",
                14);
        }
        return cacheDirPath;
    }

    public abstract String getCachePath(Context context);

    /**
     * An empty or null cacheName falls back to the digest of the dictionary name, giving
     * <cacheDir>/<digest>_cache.cache.
     */
    public String getCachePath(Context context, String cacheName, DictConfig dictConfig) {
        if (TextUtils.isEmpty(cacheName)) {
            cacheName = getConfigNameDigest(dictConfig);
        }

        return getCacheDirPath() + File.separator + cacheName + CACHE_FILE_NAME;
    }

    public String getConfigNameDigest(DictConfig dictConfig) {
        return StringUtils.getDigest(dictConfig.getDictName());
    }

    public String getFullFilePath(DictConfig dictConfig) {
        return dictConfig.getFullFilePath();
    }

    public abstract boolean isAvailableCache(Context context);

    public abstract boolean isNeedCache();

    public abstract void saveParam();

    /**
     * The work runs on a ThreadUtils worker, so this method returns before the file is written,
     * and a null cache is ignored. The object is kept in memory even when caching is off.
     * saveParam runs only after putCache reports success, so the stored digests describe a file
     * that was actually written. Errors are logged, not thrown.
     */
    public void writeCache(T cache) {
        Log.d(TAG, "entry writeCache");
        ThreadUtils.execute(() -> {
            Log.d(TAG, "entry writeCache thread");
            if (cache == null) {
                return;
            }

            try {
                mCache = cache;
                if (!isNeedCache()) {
                    Log.d(TAG, "do not need cache");
                    return;
                }

                if (mFactory == null) {
                    return;
                }

                if (mContext == null) {
                    return;
                }
                if (mFactory.putCache(getCachePath(mContext), mCache)) {
                    saveParam();
                }
            } catch (Exception e) {
                Logger.e(TAG, "write cache error, e :" + e.toString());
            }
        });
    }
}
