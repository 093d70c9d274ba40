/*
 * Parses lines such as "key v1 v2" into a map from the first token to a list of the other tokens,
 * keeping only the first line seen for each key.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.read;

import com.oplus.dmp.sdk.analyzer.local.dict.reader.AbstractReader;
import com.oplus.dmp.sdk.common.exception.IllegalArgumentException;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

/**
 * read dict for one to many
 *
 */
public class ReadOneToManyDict extends AbstractReadDict<HashMap<String, List<String>>> {

    private final static String TAG = "ReadOneToManyDict";

    private static final String DEFAULT_SPLIT_REGEX = "\\s+";

    private final Pattern mSplitPattern;

    public ReadOneToManyDict(AbstractReader fileReader) {
        this(fileReader, DEFAULT_SPLIT_REGEX);
    }

    public ReadOneToManyDict(AbstractReader fileReader, String splitRegex) {
        super(new HashMap<>(), fileReader);
        try {
            mSplitPattern = Pattern.compile(splitRegex);
        } catch (PatternSyntaxException e) {
            Logger.w(TAG, e.getMessage());
            throw new IllegalArgumentException("split regex has syntax exception : "
                    + e.getMessage(), 20);
        }
    }


    @Override
    public void clear(HashMap<String, List<String>> data) {
        data.clear();
    }

    @Override
    public void handleLine(String line, HashMap<String, List<String>> data) {
        String[] entityArr = mSplitPattern.split(line.trim());
        // A line with no separator, including an empty line, gives one token and is skipped.
        if (entityArr.length < 2) {
            return;
        }
        String key = entityArr[0];
        // Later lines with the same key are ignored rather than merged.
        if (!data.containsKey(key)) {
            // Every token equal to the key is dropped, not just the first. For example, "a b a c"
            // gives a→[b, c]; the order of the rest and any other duplicates remain.
            List<String> value = Arrays.stream(entityArr).filter(e -> !e.equals(key)).collect(Collectors.toList());
            data.put(key, value);
        }
    }
}
