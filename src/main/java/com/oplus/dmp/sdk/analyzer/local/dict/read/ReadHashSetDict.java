/*
 * Reads each line of a dictionary file, whole and unsplit, into a HashSet.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.read;

import com.oplus.dmp.sdk.analyzer.local.dict.reader.AbstractReader;

import java.util.HashSet;

/**
 * read dict for HashSet
 *
 */
public class ReadHashSetDict extends AbstractReadDict<HashSet<String>> {


    @Override
    public void clear(HashSet<String> data) {
        data.clear();
    }

    @Override
    public void handleLine(String line, HashSet<String> data) {
        // Empty lines are kept, so the set may contain the empty string.
        if (line != null) {
            data.add(line);
        }
    }

    public ReadHashSetDict(AbstractReader fileReader) {
        super(new HashSet<String>(), fileReader);
    }

}
