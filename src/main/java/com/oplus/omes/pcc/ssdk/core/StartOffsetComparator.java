/*
 * Orders matches by ascending start offset, using the difference of the two starts; equal starts
 * compare as 0.
 */
package com.oplus.omes.pcc.ssdk.core;

import com.oplus.omes.pcc.ssdk.entity.MatchedText;

import java.util.Comparator;

public final class StartOffsetComparator implements Comparator<MatchedText> {
    @Override
    public int compare(MatchedText o1, MatchedText o2) {
        int offset0 = o1.getStart();
        int offset1 = o2.getStart();
        return offset0 - offset1;
    }
}
