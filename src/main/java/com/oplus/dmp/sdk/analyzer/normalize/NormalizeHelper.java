/*
 * Builds an ordered chain of string normalizers and runs strings through it. Caller-supplied
 * normalizers come first, in their list order. Built-in steps selected by bit flags follow in a
 * fixed order. Each step receives the previous step's output, and the chain stops once a step
 * returns null or empty. Unlike NormalizeCreator, the constructor adds no step for
 * FILTER_PUNCTUATION_TYPE.
 */
package com.oplus.dmp.sdk.analyzer.normalize;

import android.text.TextUtils;

import com.oplus.dmp.sdk.analyzer.local.dict.manager.DictManager;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: normalize helper
 */
public class NormalizeHelper {
    private static final String TAG = "NormalizeHelper";

    /**
     * Each type is a single bit, so types combine with bitwise OR, and the constructor tests each
     * bit on its own.
     */
    public static final int LOWER_TO_UPPER_TYPE = 0x01;
    public static final int UPPER_TO_LOWER_TYPE = 0x02;
    public static final int SIMPLIFIED_TYPE = 0x04;
    public static final int FULL_TO_HALF_TYPE = 0x08;
    public static final int TRIM_TYPE = 0x10;
    public static final int FILTER_EMOJI_TYPE = 0x40;
    public static final int DELETE_MORE_SPACE_TYPE = 0x20;
    public static final int FILTER_PUNCTUATION_TYPE = 0x80;

    /**
     * 0x7e sets the bits 0x02 through 0x40: upper to lower, simplified, full to half, trim, space
     * collapsing and emoji filtering. It leaves out lower to upper (0x01) and punctuation (0x80).
     */
    public static final int DEFAULT_NORMALIZE_TYPE = 0x7e;

    /**
     * The order of this list is the order of application; only the constructor adds to it.
     */
    private final List<INormalize> mNormalizes = new ArrayList<>();

    public NormalizeHelper() {
        this(DEFAULT_NORMALIZE_TYPE, null);
    }

    public NormalizeHelper(int normalizeType, List<INormalize> customizeNormalizes) {

        /*
            Customize normalize
         */
        if (customizeNormalizes != null && customizeNormalizes.size() > 0) {
            // Custom normalizers run ahead of every built-in step.
            mNormalizes.addAll(customizeNormalizes);
        }
        if ((normalizeType & FILTER_EMOJI_TYPE) > 0) {
            Logger.d(TAG, "need filter emoji normalize");
            mNormalizes.add(new EmojiNormalize());
        }

        if ((normalizeType & TRIM_TYPE) > 0) {
            Logger.d(TAG, "need trim normalize");
            mNormalizes.add(new TrimNormalize());
        }

        // If both case bits are set, this step runs first and upper to lower then lowers the text
        // again, so the result is lowercase.
        if ((normalizeType & LOWER_TO_UPPER_TYPE) > 0) {
            Logger.d(TAG, "need lower to upper normalize");
            mNormalizes.add(new LowerToUpperNormalize());
        }

        if ((normalizeType & UPPER_TO_LOWER_TYPE) > 0) {
            Logger.d(TAG, "need upper to lower normalize");
            mNormalizes.add(new UpperToLowerNormalize());
        }

        if ((normalizeType & SIMPLIFIED_TYPE) > 0) {
            Logger.d(TAG, "need simplified normalize");
            // The table is fetched from DictManager once, when this helper is constructed.
            mNormalizes.add(new SimplifiedNormalize(
                    DictManager.getInstance().getTraditionalSimplifiedTable()));
        }

        if ((normalizeType & FULL_TO_HALF_TYPE) > 0) {
            Logger.d(TAG, "need full to half normalize");
            mNormalizes.add(new FullToHalfNormalize());
        }

        if ((normalizeType & DELETE_MORE_SPACE_TYPE) > 0) {
            Logger.d(TAG, "need delete more space normalize");
            mNormalizes.add(new DeleteMoreSpaceNormalize());
        }
    }

    /**
     * With no normalizers the input is returned as is. Otherwise the result is the last step's
     * output, or the first null or empty one.
     */
    public String normalize(String str) {
        String temp = str;
        for (INormalize normalize : mNormalizes) {
            temp = normalize.normalize(temp);

            /*
                Interrupt subsequent processing
             */
            if (TextUtils.isEmpty(temp)) {
                break;
            }
        }
        return temp;
    }
}
