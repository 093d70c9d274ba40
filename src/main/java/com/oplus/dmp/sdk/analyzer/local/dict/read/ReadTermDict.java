/*
 * Reads "word frequency" lines into a map from word to frequency and adds every prefix of each
 * word with frequency 0. It also sums all frequencies into mTotalFreq. A successful initDict then
 * wraps the map and the total in a TermDictEntity.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.read;

import android.content.Context;

import com.oplus.dmp.sdk.analyzer.local.dict.entity.TermDictEntity;
import com.oplus.dmp.sdk.analyzer.local.dict.reader.AbstractReader;
import com.oplus.dmp.sdk.common.exception.IllegalArgumentException;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.StringUtils;

import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * dictionary to read
 *
 */
@Deprecated
public class ReadTermDict extends AbstractReadDict<HashMap<String, Integer>> {

    private final static String TAG = "ReadTermDict";

    private static final String DEFAULT_SPLIT_REGEX = "\\s+";

    private final Pattern mSplitPattern;

    /**
     * Held as a long, so the sum of many int frequencies has more room than a single int.
     */
    private long mTotalFreq;

    private TermDictEntity mTermDictEntity;

    private Context mContext;

    public ReadTermDict(AbstractReader fileReader) {
        this(fileReader, DEFAULT_SPLIT_REGEX);
    }

    public ReadTermDict(AbstractReader fileReader, String splitRegex) {
        super(new HashMap<>(), fileReader);
        try {
            mSplitPattern = Pattern.compile(splitRegex);
        } catch (PatternSyntaxException e) {
            Logger.w(TAG, e.getMessage());
            throw new IllegalArgumentException("split regex has syntax exception : "
                    + e.getMessage(), 23);
        }
    }

    @Override
    public void clear(HashMap<String, Integer> data) {
        data.clear();
    }

    @Override
    public void handleLine(String line, HashMap<String, Integer> data) {
        String[] entityArr = mSplitPattern.split(line.trim());
        // Lines without a numeric second token, including empty lines and lines with a single
        // token, are skipped.
        if (entityArr == null || entityArr.length < 2 || !StringUtils.isNumeric(entityArr[1])) {
            return;
        }
        String word = entityArr[0];
        if (StringUtils.isEmpty(word)) {
            return;
        }
        int freq = Integer.parseInt(entityArr[1]);
        // put overwrites, so a word listed twice keeps its last frequency while the total counts
        // both.
        data.put(word, freq);
        mTotalFreq += freq;

        // A prefix gets 0 only if it is absent. For example, "abc 3" adds a→0 and ab→0, and a
        // later "ab 2" overwrites ab with 2. An entry that already has a frequency is never reset
        // to 0.
        for (int i = 0; i < word.length(); i++) {
            String subStr = word.substring(0, i + 1);
            if (!data.containsKey(subStr)) {
                data.put(subStr, 0);
            }
        }
    }

    /**
     * get TermDictEntity
     *
     * @return getTermDictEntity
     */
    public TermDictEntity getTermDictEntity() {
        return mTermDictEntity;
    }

    @Override
    public boolean initDict() throws IllegalArgumentException {
        boolean initDictResult = super.initDict();
        if (initDictResult) {
            // Built only on success; otherwise getTermDictEntity keeps its previous value, null
            // before any successful read.
            mTermDictEntity = new TermDictEntity(getDict(), mTotalFreq);
        }
        return initDictResult;
    }
}
