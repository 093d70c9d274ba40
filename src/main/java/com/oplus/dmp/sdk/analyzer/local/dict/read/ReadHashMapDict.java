/*
 * Parses each line into a key and one value and groups the values per key in a HashSet, so
 * repeated keys merge and duplicate pairs collapse.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.read;

import com.oplus.dmp.sdk.analyzer.local.dict.reader.AbstractReader;
import com.oplus.dmp.sdk.common.exception.IllegalArgumentException;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * read dict into a map from key to a set of values, contain splitRegex param
 *
 */
public class ReadHashMapDict extends AbstractReadDict<HashMap<String, HashSet<String>>> {

    private final static String TAG = "ReadHashMapDict";

    /**
     * Splits on runs of whitespace.
     */
    private static final String DEFAULT_SPLIT_REGEX = "\\s+";

    private final Pattern mSplitPattern;

    public ReadHashMapDict(HashMap<String, HashSet<String>> data, AbstractReader fileReader) {
        this(data, fileReader, DEFAULT_SPLIT_REGEX);
    }

    public ReadHashMapDict(HashMap<String, HashSet<String>> data,
                           AbstractReader fileReader, String splitRegex) {
        super(data, fileReader);
        try {
            // Compiled once per parser; an invalid regex is rethrown as the SDK's
            // IllegalArgumentException.
            mSplitPattern = Pattern.compile(splitRegex);
        } catch (PatternSyntaxException e) {
            Logger.w(TAG, e.getMessage());
            throw new IllegalArgumentException("split regex has syntax exception : "
                    + e.getMessage(), 21);
        }
    }


    @Override
    public void clear(HashMap<String, HashSet<String>> data) {
        data.clear();
    }

    @Override
    public void handleLine(String line, HashMap<String, HashSet<String>> data) {
        // Trimming removes leading whitespace, which under the default regex would otherwise yield
        // an empty first token.
        String[] entityArr = mSplitPattern.split(line.trim());
        // Lines with fewer than two tokens, including empty lines, add nothing, and tokens after
        // the second are ignored. For example, "a b c" followed by "a d" gives a→{b, d}.
        if (entityArr == null || entityArr.length < 2) {
            return;
        }
        String key = entityArr[0];
        if (!data.containsKey(key)) {
            data.put(key, new HashSet<>());
        }
        data.get(key).add(entityArr[1]);
    }
}
