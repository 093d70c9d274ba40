/*
 * Serializable cache entity that pairs a set of terms with a maximum length supplied by the caller
 * rather than computed from the set. isEmpty lets cache code reject a table with no usable
 * content, and clone gives a copy whose set can be changed without touching the original.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.entity;

import com.oplus.dmp.sdk.analyzer.local.dict.ICacheEmpty;

import java.io.Serializable;
import java.util.HashSet;

/**
 * 简单词典表，作为部分词典的词表和最大长度缓存实体
 */
public class SimpleTermDictEntity implements Serializable, ICacheEmpty, Cloneable {
    /**
     * Changing this makes files already written by SerializableCacheHelper fail to read; getCache
     * then logs an IOException and returns null.
     */
    private static final long serialVersionUID = 9062505138796909825L;

    private HashSet<String> mTermDict;
    private int mMaxLength;

    public SimpleTermDictEntity(HashSet<String> termDict, int maxLength) {
        this.mTermDict = termDict;
        this.mMaxLength = maxLength;
    }

    /**
     * 获取最大长度
     *
     * @return 最大长度
     */
    public int getMaxLength() {
        return mMaxLength;
    }

    /**
     * 获取词表
     *
     * @return 词表
     */
    public HashSet<String> getTermDict() {
        return mTermDict;
    }

    /**
     * 是否为空表（内容为空或最大长度为0的判定为空表）
     *
     * @return true 为空表，false 不为空
     */
    @Override
    public boolean isEmpty() {
        // The max length counts here too: the set {"ab"} with maxLength 0 is reported as empty.
        return mTermDict == null || mTermDict.isEmpty() || mMaxLength == 0;
    }

    /**
     * 设置最大长度
     *
     * @param maxLength 最大长度
     */
    public void setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
    }

    /**
     * 设置词表
     *
     * @param termDict 词表
     */
    public void setTermDict(HashSet<String> termDict) {
        this.mTermDict = termDict;
    }

    @Override
    public SimpleTermDictEntity clone() {
        try {
            SimpleTermDictEntity clone = (SimpleTermDictEntity) super.clone();
            // The set is copied, while its String elements are shared; if mTermDict is null this
            // line throws a NullPointerException.
            clone.mTermDict = (HashSet<String>) mTermDict.clone();
            clone.mMaxLength = mMaxLength;
            return clone;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone() should not throw here; the checked
            // exception is wrapped in an unchecked one.
            throw new RuntimeException(e);
        }
    }
}
