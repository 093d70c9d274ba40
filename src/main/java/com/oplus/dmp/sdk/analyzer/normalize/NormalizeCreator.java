/*
 * Maps each set bit of a NormalizeHelper type to one normalizer and returns them in a fixed order.
 * The order is emoji, punctuation, trim, lower to upper, upper to lower, simplified, full to half,
 * then space collapsing. If both case bits are set, the text ends up lowercase. With the default
 * 0x7e the list has six steps and no punctuation step. A type of 0 gives an empty list, so callers
 * return the input unchanged. The simplified step takes its table from DictManager when create
 * runs.
 */
package com.oplus.dmp.sdk.analyzer.normalize;

import com.oplus.dmp.sdk.analyzer.local.dict.manager.DictManager;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: NormalizeCreator
 */
public class NormalizeCreator {
    public static List<INormalize> create(int normalizeType) {
        List<INormalize> normalizeList = new ArrayList<>();
        if ((normalizeType & NormalizeHelper.FILTER_EMOJI_TYPE) > 0) {
            normalizeList.add(new EmojiNormalize());
        }

        if ((normalizeType & NormalizeHelper.FILTER_PUNCTUATION_TYPE) > 0) {
            normalizeList.add(new PunctuationNormalize());
        }

        if ((normalizeType & NormalizeHelper.TRIM_TYPE) > 0) {
            normalizeList.add(new TrimNormalize());
        }

        if ((normalizeType & NormalizeHelper.LOWER_TO_UPPER_TYPE) > 0) {
            normalizeList.add(new LowerToUpperNormalize());
        }

        if ((normalizeType & NormalizeHelper.UPPER_TO_LOWER_TYPE) > 0) {
            normalizeList.add(new UpperToLowerNormalize());
        }

        if ((normalizeType & NormalizeHelper.SIMPLIFIED_TYPE) > 0) {
            normalizeList.add(new SimplifiedNormalize(DictManager.getInstance().getTraditionalSimplifiedTable()));
        }

        if ((normalizeType & NormalizeHelper.FULL_TO_HALF_TYPE) > 0) {
            normalizeList.add(new FullToHalfNormalize());
        }

        if ((normalizeType & NormalizeHelper.DELETE_MORE_SPACE_TYPE) > 0) {
            normalizeList.add(new DeleteMoreSpaceNormalize());
        }

        Logger.d("NormalizeCreator", "normalize types: " +
                normalizeType + "normalize size: " + normalizeList.size());

        return normalizeList;
    }
}
