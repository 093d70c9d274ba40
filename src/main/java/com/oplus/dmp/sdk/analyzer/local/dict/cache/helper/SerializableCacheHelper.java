/*
 * Stores one object per file path with Java serialization: putCache writes the object through
 * buffered object streams and getCache reads it back and casts it to the caller's type. Neither
 * method throws on I/O trouble; each logs the error, and callers see null from getCache or false
 * from putCache.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.cache.helper;

import com.oplus.dmp.sdk.common.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 基于 ObjectOutputStream和ObjectInputStream的序列化缓存操作
 *
 * @param <T> 缓存对象
 */
public class SerializableCacheHelper<T> implements ICacheObjectHelper<T> {
    private static final String TAG = "SerializableCacheHelper";

    @SuppressWarnings("unchecked")
    @Override
    public T getCache(String path) {
        T cache = null;

        try (FileInputStream fis = new FileInputStream(path);
             BufferedInputStream bis = new BufferedInputStream(fis);
             ObjectInputStream ois = new ObjectInputStream(bis)) {
            // Because of erasure this cast checks nothing here; a file that holds some other type
            // only fails later, with a ClassCastException where the caller uses the result as a
            // concrete type.
            cache = (T) ois.readObject();
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "get cache from cache failure because FileNotFoundException");
        } catch (IOException e) {
            Logger.e(TAG, "get cache from cache failure because IOException");
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "get cache from cache failure because ClassNotFoundException");
        }

        // Null when the file is missing, unreadable or names an unknown class; putCache refuses
        // null beans, so null here means the read failed.
        return cache;
    }

    @Override
    public boolean putCache(String path, T bean) {
        // A null bean is refused before the file is opened, so any cache already at this path is
        // kept.
        if (bean == null) {
            return false;
        }

        // Opening the FileOutputStream truncates an existing file. Closing the resources flushes
        // the buffer, and an exception raised while closing also lands in the catch and returns
        // false.
        try (FileOutputStream fos = new FileOutputStream(path);
             BufferedOutputStream bos = new BufferedOutputStream(fos);
             ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(bean);
        } catch (Exception e) {
            Logger.e(TAG, "put " + bean.getClass() + " to cache failure,e:" + e.getMessage());
            return false;
        }

        return true;
    }
}
