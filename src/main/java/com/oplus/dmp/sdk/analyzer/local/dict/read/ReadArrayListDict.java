/*
 * Reads a dictionary file into an ArrayList of its lines, keeping file order and duplicates.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.read;

import android.text.TextUtils;

import com.oplus.dmp.sdk.analyzer.local.dict.reader.AbstractReader;

import java.util.ArrayList;

/**
 * read dict for ArrayList
 *
 */
public class ReadArrayListDict extends AbstractReadDict<ArrayList<String>> {

    @Override
    public void clear(ArrayList<String> data) {
        data.clear();
    }

    @Override
    public void handleLine(String line, ArrayList<String> data) {
        // Lines that are empty after normalization are skipped; every other line is kept whole,
        // without splitting.
        if (!TextUtils.isEmpty(line)) {
            data.add(line);
        }
    }

    public ReadArrayListDict(AbstractReader fileReader) {
        super(new ArrayList<String>(), fileReader);
    }

}
