/*
 * Builds a word set from the first token of each line while tracking the longest word length.
 * After a successful read, it wraps both in a SimpleTermDictEntity.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.read;

import com.oplus.dmp.sdk.analyzer.local.dict.entity.SimpleTermDictEntity;
import com.oplus.dmp.sdk.analyzer.local.dict.reader.AbstractReader;
import com.oplus.dmp.sdk.common.exception.IllegalArgumentException;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.HashSet;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * read simple term dict
 *
 */
public class ReadSimpleTermDict extends AbstractReadDict<HashSet<String>> {

    private final static String TAG = "ReadSimpleTermDict";

    private static final String DEFAULT_SPLIT_REGEX = "\\s+";

    private final Pattern mSplitPattern;

    private SimpleTermDictEntity mTermDictEntity;

    /**
     * Length in chars of the longest word seen so far; starts at 0.
     */
    private int mMaxLength;

    public ReadSimpleTermDict(AbstractReader fileReader) {
        this(fileReader, DEFAULT_SPLIT_REGEX);
    }

    public ReadSimpleTermDict(AbstractReader fileReader, String splitRegex) {
        super(new HashSet<String>(), fileReader);
        try {
            mSplitPattern = Pattern.compile(splitRegex);
        } catch (PatternSyntaxException e) {
            Logger.w(TAG, e.getMessage());
            throw new IllegalArgumentException("split regex has syntax exception : "
                    + e.getMessage(), 22);
        }
    }

    @Override
    public void clear(HashSet<String> data) {
        data.clear();
    }

    /**
     * original word && parameter is normalized to lower
     *
     * @param line word
     * @param data dict
     */
    @Override
    public void handleLine(String line, HashSet<String> data) {
        // Further tokens on a line are ignored, so "apple 5" adds just "apple".
        String[] entityArr = mSplitPattern.split(line.trim());
        if (entityArr == null || entityArr.length < 1) {
            return;
        }
        String word = entityArr[0];
        if (word == null) {
            return;
        }
        // An empty line yields the empty word, which is added to the set but leaves the maximum
        // unchanged.
        mMaxLength = Math.max(mMaxLength, word.length());
        data.add(word);
    }

    public SimpleTermDictEntity getTermDictEntity() {
        // Null until initDict has succeeded.
        return mTermDictEntity;
    }

    @Override
    public boolean initDict() throws IllegalArgumentException {
        boolean initDictResult = super.initDict();
        if (initDictResult) {
            // For example, lines "apple 5" and "kiwi" give {apple, kiwi} with max length 5.
            mTermDictEntity = new SimpleTermDictEntity(getDict(), mMaxLength);
        }
        Logger.d(TAG, "dict max length:" + mMaxLength);
        return initDictResult;
    }
}
