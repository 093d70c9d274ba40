/*
 * Serializable cache entity that maps each term to its frequency and stores a total frequency
 * supplied by the caller, not summed from the map. isEmpty treats a null or empty map, or a total
 * of 0, as empty. clone copies the map so that the copy can be edited on its own.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.entity;

import com.oplus.dmp.sdk.analyzer.local.dict.ICacheEmpty;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 词典表
 */
public class TermDictEntity implements Serializable, ICacheEmpty, Cloneable {
    /**
     * Changing this makes cache files already written fail to read; they then load as null.
     */
    private static final long serialVersionUID = -4843963900565819224L;

    private HashMap<String, Integer> mTermDict;
    private long mTotalFreq;

    public TermDictEntity(HashMap<String, Integer> termDict, long totalFreq) {
        this.mTermDict = termDict;
        this.mTotalFreq = totalFreq;
    }

    /**
     * 获取词表
     * <p>
     * 词典中字符串为key, 词频为value
     *
     * @return 词表
     */
    public HashMap<String, Integer> getTermDict() {
        return mTermDict;
    }

    /**
     * 获取词典总词频
     *
     * @return 词典总词频
     */
    public long getTotalFreq() {
        return mTotalFreq;
    }

    /**
     * 是否为空表（内容为空或总词频为0的判定为空表）
     *
     * @return true 为空表，false 不为空
     */
    @Override
    public boolean isEmpty() {
        // Example: a map {"a"=3} with totalFreq 0 is still empty, since a zero total makes the
        // table unusable.
        return mTermDict == null || mTermDict.isEmpty() || mTotalFreq == 0;
    }

    @Override
    public TermDictEntity clone() {
        try {
            TermDictEntity clone = (TermDictEntity) super.clone();
            // The map is copied, while its keys and Integer values are shared; a null map throws a
            // NullPointerException here.
            clone.mTermDict = (HashMap<String, Integer>) mTermDict.clone();
            clone.mTotalFreq = mTotalFreq;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
