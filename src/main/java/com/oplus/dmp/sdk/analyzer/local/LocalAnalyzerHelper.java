/*
 * Splits a sentence into terms in two passes. analyze finds runs of CJK ideographs, ASCII letters,
 * digits and the symbols + # & . _ % -, and hands each run to the ICutWord given at construction.
 * It keeps the terms the cutter returns and makes a default term for each uncut word.
 * dealWithOtherSymbol then takes the text between runs, emits each whitespace match as a term and
 * passes each non-whitespace piece on to be split per character or around stop-word characters.
 * All terms collect in one HashSet, so each word appears once, and each position is the word's
 * first index in the whole sentence.
 */
package com.oplus.dmp.sdk.analyzer.local;

import android.text.TextUtils;

import com.oplus.dmp.sdk.analyzer.bean.AnalyzedTerm;
import com.oplus.dmp.sdk.analyzer.local.tokenizer.ICutWord;
import com.oplus.dmp.sdk.analyzer.local.tokenizer.entity.CutEntity;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地分词核心代码
 */
public class LocalAnalyzerHelper {
    public static final String TAG = "LocalAnalyzerHelper";
    // 汉字和字母
    private static final Pattern HAN_PATTERN = Pattern.compile("([\u4E00-\u9FD5a-zA-Z0-9+#&\\._%\\-]+)");
    // 回车换行符 \r之前的反斜杠是转义符
    private static final Pattern SKIP_PATTERN = Pattern.compile("(\\r\\n|\\s|\\n|\\r)");

    private ICutWord mCutWord;
    private HashSet<String> mStopWordDict;

    public LocalAnalyzerHelper(ICutWord cutWord, HashSet<String> stopWordDict) {
        this.mCutWord = cutWord;
        this.mStopWordDict = stopWordDict;
    }

    /**
     * In full-cut mode every character is its own term. Otherwise characters found in the
     * stop-word dictionary become single terms and split the rest into runs, each run one term;
     * for example, if only the comma is a stop word, the piece @@,! gives the terms ',', '@@' and
     * '!'.
     */
    private void dealWithExcludeSpaceOtherSymbol(String sentence, boolean isCutAll,
            Set<AnalyzedTerm> analyzedSet, String excludeSpaceOtherSymbol) {
        if (isCutAll) {
            for (int i = 0; i < excludeSpaceOtherSymbol.length(); i++) {
                String otherSymbolStr = String.valueOf(excludeSpaceOtherSymbol.charAt(i));
                analyzedSet.add(
                        AnalyzedTerm.buildDefaultInstance(otherSymbolStr,
                                sentence.indexOf(otherSymbolStr)));
            }
        } else {
            int start = -1;

            List<String> otherSymbols = new ArrayList<>();

            // 有可能有很多符号在一起的情况,此时otherSymbol里面放的是,很多符号在一起
            for (int i = 0; i < excludeSpaceOtherSymbol.length(); i++) {
                String otherSymbolStr = String.valueOf(excludeSpaceOtherSymbol.charAt(i));
                Logger.d(TAG, "otherSymbol : %s", otherSymbolStr);
                // 判读存在于干扰符字典还是其他字典
                if (mStopWordDict.contains(otherSymbolStr)) {
                    Logger.d(TAG, "otherSymbol : %s is stop word dict", otherSymbolStr);
                    analyzedSet.add(
                            AnalyzedTerm.buildDefaultInstance(otherSymbolStr,
                                    sentence.indexOf(otherSymbolStr)));
                    otherSymbols.add(otherSymbolStr);

                    // 排除掉同时顺序出现的otherSymbol
                    if (start != -1) {
                        String otherSymbolGroup = excludeSpaceOtherSymbol.substring(start, i);
                        analyzedSet.add(
                                AnalyzedTerm.buildDefaultInstance(otherSymbolGroup,
                                        sentence.indexOf(otherSymbolGroup)));

                        // 终点标志
                        start = -1;
                    }
                } else {
                    // 未命中otherSymbol字典,且 start为初始值,则标记起始点
                    if (start == -1) {
                        start = i;
                    }
                }
            }

            // 起始点之后的内容都是连在一起未命中otherSymbol的情况
            if (start != -1) {
                String otherSymbolGroup = excludeSpaceOtherSymbol.substring(start);

                analyzedSet.add(
                        AnalyzedTerm.buildDefaultInstance(otherSymbolGroup,
                                sentence.indexOf(otherSymbolGroup)));
            }
        }
    }

    private void dealWithOtherSymbol(String sentence, boolean isCutAll, Set<AnalyzedTerm> set) {
        // 匹配汉字及规定符号
        String[] syntaxs = HAN_PATTERN.split(sentence);
        if (syntaxs == null || syntaxs.length <= 0) {
            Logger.i(TAG, "other symbol is empty");
            return;
        }
        for (String otherSymbol : syntaxs) {
            if (TextUtils.isEmpty(otherSymbol)) {
                continue;
            }

            // 收集空格符号
            Matcher matcher = SKIP_PATTERN.matcher(otherSymbol);
            // Each whitespace match becomes a term; repeats of the same whitespace collapse to one
            // term because the set compares words.
            while (matcher.find()) {
                String spaceSymbol = matcher.group();
                if (TextUtils.isEmpty(spaceSymbol)) {
                    continue;
                }
                set.add(AnalyzedTerm.buildDefaultInstance(spaceSymbol,
                        sentence.indexOf(spaceSymbol)));
            }

            Logger.d(TAG, "deal with otherSymbol");

            // 排除空格后的特殊符号
            String[] excludeSpaceOtherSymbols = SKIP_PATTERN.split(otherSymbol);
            if (excludeSpaceOtherSymbols == null || excludeSpaceOtherSymbols.length <= 0) {
                continue;
            }

            for (String excludeSpaceOtherSymbol : excludeSpaceOtherSymbols) {
                if (TextUtils.isEmpty(excludeSpaceOtherSymbol)) {
                    continue;
                }
                dealWithExcludeSpaceOtherSymbol(sentence, isCutAll, set, excludeSpaceOtherSymbol);
            }
        }
    }

    /**
     * 分词策略
     *
     * @param sentence 需要处理的语句
     * @param isCutAll 是否全切分
     */
    public List<AnalyzedTerm> analyze(String sentence, boolean isCutAll) {
        Logger.d(TAG, "entry,sentence: %s , isCutAll : %s", sentence, isCutAll);
        Set<AnalyzedTerm> analyzedSet = new HashSet<>();

        if (TextUtils.isEmpty(sentence)) {
            Logger.i(TAG, "sentence is empty");
            return new ArrayList<>();
        }

        // 匹配汉字及规定符号
        Matcher m = HAN_PATTERN.matcher(sentence);

        List<String> languages = new ArrayList<>();
        while (m.find()) {
            String han = m.group();
            if (TextUtils.isEmpty(han)) {
                continue;
            }
            languages.add(han);
        }

        for (String language : languages) {
            CutEntity cutEntity = mCutWord.cut(language);

            Set<AnalyzedTerm> cutTerms = cutEntity.getCutTerms();
            if (cutTerms != null && !cutTerms.isEmpty()) {
                for (AnalyzedTerm cutTerm : cutTerms) {
                    String word = cutTerm.getWord();
                    // Overwrites the position the cutter gave with the word's first index in the
                    // whole sentence, so a word repeated in two runs points at the first one.
                    int position = sentence.indexOf(word);
                    cutTerm.setCharacterPos(position);
                }
                analyzedSet.addAll(cutTerms);
            }

            List<String> unCutWords = cutEntity.getUnCutWords();
            if (unCutWords != null && !unCutWords.isEmpty()) {
                for (String unCutWord : unCutWords) {
                    analyzedSet.add(
                            AnalyzedTerm.buildDefaultInstance(unCutWord,
                                    sentence.indexOf(unCutWord)));
                }
            }
        }

        // 处理其他符号
        dealWithOtherSymbol(sentence, isCutAll, analyzedSet);

        if (analyzedSet.isEmpty()) {
            return new ArrayList<>();
        }

        // HashSet order is not defined; LocalAnalyzer sorts the terms by position afterwards.
        return new ArrayList<>(analyzedSet);
    }
}
