/*
 * Splits a sentence into dictionary terms by greedy longest match. cut tries window lengths from
 * the shorter of the sentence length and mMaxLength down to 1, sliding each window left to right.
 * It accepts a window only if none of its positions is already cut and the dictionary contains its
 * text. A boolean array shared by the three methods records cut positions: markCut fills it after
 * each accepted term, and unCutWord reads it at the end to collect the runs no term claimed. The
 * found terms and the leftover runs are returned together in a CutEntity.
 */
package com.oplus.dmp.sdk.analyzer.local.tokenizer;

import com.oplus.dmp.sdk.analyzer.bean.AnalyzedTerm;
import com.oplus.dmp.sdk.analyzer.local.tokenizer.entity.CutEntity;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description: Maximum Matching Algorithm Class
 */
public class MaxLengthMatchCutWord implements ICutWord {
    public static final String TAG = "MaxLengthMatchCutWord";

    /**
     * Held by reference, not copied; lookups are exact String matches, so they are case and width
     * sensitive.
     */
    private HashSet<String> mTermDict; // dict set
    /**
     * Caps the window length; zero or a negative value means cut finds no terms and returns a
     * non-empty sentence as one uncut word.
     */
    private int mMaxLength; // Dictionary entry maximum length

    /**
     * Constructor
     *
     * @param termDict  Dict set
     * @param maxLength Dictionary entry maximum length
     */
    public MaxLengthMatchCutWord(HashSet<String> termDict, int maxLength) {
        this.mTermDict = termDict;
        this.mMaxLength = maxLength;
    }

    /**
     * Mark subStr has cut
     *
     * @param sentence   String
     * @param markCutArr boolean[]
     * @param subStr     String
     * @param start      int
     * @return int
     */
    private int markCut(String sentence, boolean[] markCutArr, String subStr, int start) {
        // Marks each non-overlapping occurrence of subStr from start onward whose span has no cut
        // position yet, and returns how many it marked. Later copies of a matched term are
        // therefore claimed too, though cut turns only the copy at chipStart into an AnalyzedTerm.
        int markCutNum = 0;
        int subStrLen = subStr.length();

        // An empty subStr would make indexOf return nextStart forever without advancing, so such
        // calls mark nothing.
        if (subStrLen == 0 || start < 0) {
            Logger.i(TAG, "subStr ( " + subStr + " ) in sentence , len : "
                    + subStrLen + " , in sentence startOfCut index : %d", start);
            return markCutNum;
        }
        int nextStart = start;

        /*
            Substring start pointer
         */
        int index;
        while (true) {
            Object[] objects = new Object[1];
            index = sentence.indexOf(subStr, nextStart);
            objects[0] = index;
            Logger.d(TAG, "subStr ( " + subStr + " ) in sentence , index : %d", objects);
            if (index == -1) {
                break;
            }
            // Resume after this occurrence so matches never overlap: in "aaa" with subStr "aa",
            // only index 0 is found.
            nextStart = index + subStrLen;
            int hasCut = -1;
            for (int i = index; i < nextStart; i++) {
                if (markCutArr[i]) {
                    hasCut = i;
                    break;
                }
            }
            if (hasCut != -1) {
                Logger.d(TAG, "subStr ( " + subStr + " ) in sentence , nextStart : "
                        + index + " has cut");
                continue;
            }
            markCutNum++;

            /*
                Set the truth value
             */
            for (int i = index; i < nextStart; i++) {
                markCutArr[i] = true;
            }
        }
        return markCutNum;
    }

    /**
     * Uncut word
     *
     * @param sentence String
     * @param markCutArr boolean[]
     * @return List<String>
     */
    private List<String> unCutWord(String sentence, boolean[] markCutArr) {
        // Collects each maximal run of unmarked positions from left to right: for "xaby" with
        // positions 1 and 2 marked, the result is "x" then "y".
        List<String> unCutList = new ArrayList<>();
        /*
            Uncut word start position
         */
        int unCutStart = -1;
        for (int i = 0; i < markCutArr.length; i++) {
            if (!markCutArr[i]) {
                if (unCutStart == -1) {
                    unCutStart = i;
                }
            } else if (unCutStart != -1) {
                String unCutWord = sentence.substring(unCutStart, i);
                Logger.d(TAG, "unCutWord : %s", unCutWord);
                unCutList.add(unCutWord);
                unCutStart = -1;
            }
        }
        // A run that reaches the end of the sentence has no marked position to close it, so it is
        // added here.
        if (unCutStart != -1) {
            String lastUnCutWord = sentence.substring(unCutStart);
            Logger.d(TAG, "lastUnCutWord : %s", lastUnCutWord);
            unCutList.add(lastUnCutWord);
        }
        return unCutList;
    }

    @Override
    public CutEntity cut(String sentence) {
        Logger.d(TAG, "entry cut ,sentence : %s", sentence);
        // A null sentence throws NullPointerException here; an empty one gives a zero-length array
        // and no terms or uncut words.
        int sentLen = sentence.length();
        Set<AnalyzedTerm> resultTerms = new HashSet<>();

        /*
            The maximum matching length every time
         */
        int finalMaxLength = Math.min(sentLen, mMaxLength);
        Logger.d(TAG, "sentence length : " + sentLen + " , term max length : "
                + mMaxLength + " , finalMaxLength : %d", finalMaxLength);

        /*
           Cut word flag array
         */
        boolean[] markCutArr = new boolean[sentLen];
        // Longer windows go first so a long term claims its positions before shorter terms inside
        // it can. Example: "abcd", dictionary {"bc","a"}, max length 2. Window 2 rejects "ab",
        // accepts "bc" at 1 and marks 1 and 2. Window 1 accepts "a" at 0, skips the cut positions
        // 1 and 2, and rejects "d". The result is the terms bc and a, with "d" uncut.
        while (finalMaxLength > 0) {

            /*
                Match start position
             */
            int chipStart = 0;
            // The window must fit inside the sentence: for length 5 and window 2, the last start
            // is 3.
            while (chipStart <= sentLen - finalMaxLength) {

                /*
                    Match end position
                 */
                int chipEnd = chipStart + finalMaxLength;
                int i = chipStart;
                int continuousLen = 0;
                // Counts free positions from chipStart. It stops at the first cut position,
                // leaving i on it, or when the window is full.
                for (; i < chipEnd; i++) {
                    if (markCutArr[i]) {
                        break;
                    }
                    continuousLen++;
                    /*
                        If the current matching length is equal to finalMaxLength,
                        no need to continue to traverse.
                     */
                    if (continuousLen == finalMaxLength) {
                        break;
                    }
                }
                if (continuousLen != finalMaxLength) {
                    Logger.d(TAG, "from start position : " + chipStart + " , no continuous length : "
                            + finalMaxLength + " subString");
                    // Restart just past the cut position, because any window covering it would
                    // fail the same way.
                    chipStart = i + 1;
                    continue;
                }
                String subStr = sentence.substring(chipStart, chipEnd);
                if (!mTermDict.contains(subStr)) {
                    Logger.d(TAG, "in the term dict do not contains subStr : %s", subStr);
                    // Not a term: slide by one, since a term may begin at the next position.
                    chipStart += 1;
                    continue;
                }

                /*
                    Build analyze term
                 */
                AnalyzedTerm analyzedTerm = AnalyzedTerm
                        .buildDefaultInstance(subStr, chipStart);
                resultTerms.add(analyzedTerm);
                // Positions must be marked before the next window is checked, or later windows
                // could overlap this term.
                markCut(sentence, markCutArr, subStr, chipStart);
                chipStart = chipEnd;
            }
            /*
               Reduce match maximum length
             */
            finalMaxLength -= 1;
        }
        /*
          Uncut word list
         */
        List<String> unCutList = unCutWord(sentence, markCutArr);
        // The terms are copied into a new set; the uncut list is passed on as built.
        return new CutEntity(new HashSet<>(resultTerms), unCutList);
    }
}
