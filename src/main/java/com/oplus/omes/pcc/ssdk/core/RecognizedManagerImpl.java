/*
 * Runs sensitive-data recognizers over free text and over column samples, using two shared rule
 * maps: ruleMap, keyed by label code, and segmentRuleMap, keyed by segment type. For text, a
 * segmenter splits the input and each segment's types select the recognizers from segmentRuleMap.
 * The collected MatchedText results are then sorted by start, filtered through AddressPredicate
 * and NameContainmentFilter, and stripped of overlaps and excluded types. For columns, recognizers
 * run on each cell and only a single match covering the whole cell counts. A per-type hit ratio is
 * then compared with a threshold. The add, update, configure and delete methods change the maps in
 * place, and the recognize paths write recognizedWay and keyword onto the shared RecognizeOptions
 * before each call.
 */
package com.oplus.omes.pcc.ssdk.core;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.oplus.omes.pcc.ssdk.constant.DataReconizedWay;
import com.oplus.omes.pcc.ssdk.constant.SegmentEnum;
import com.oplus.omes.pcc.ssdk.constant.SensitiveTypeEnum;
import com.oplus.omes.pcc.ssdk.constant.TokenierSelectEnum;
import com.oplus.omes.pcc.ssdk.entity.ColumnData;
import com.oplus.omes.pcc.ssdk.entity.ColumnDataMatchedText;
import com.oplus.omes.pcc.ssdk.entity.MatchedResult;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;
import com.oplus.omes.pcc.ssdk.entity.SegmentInfo;
import com.oplus.omes.pcc.ssdk.exception.DataRecognizedException;
import com.oplus.omes.pcc.ssdk.recognize.Recognizer;
import com.oplus.omes.pcc.ssdk.util.InstanceFactory;
import com.oplus.omes.pcc.ssdk.util.ListUtil;
import com.oplus.omes.pcc.ssdk.util.PccLogger;
import com.oplus.omes.pcc.ssdk.util.RecognizedDataUtil;
import com.oplus.omes.pcc.ssdk.util.StringUtil;

import java.math.BigDecimal;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.stream.Collectors;

/**
 * 识别代理
 */
public final class RecognizedManagerImpl implements IRecognizedManager {
    /**
     * Used only by recognizeAll, which logs at FINE when two results touch end to start.
     */
    public static final PccLogger LOGGER = new PccLogger(RecognizedManagerImpl.class.toString());

    //所有敏感识别引擎配置集合
    public Map<String, List<RecognizeOptions>> ruleMap = null;
    //根据数据分类的配置集合
    public Map<SegmentEnum, List<RecognizeOptions>> segmentRuleMap = null;
    /**
     * Maps a group sensitive type to the type names it contains. filterExcludedMatches drops
     * matches of any member type, and a match whose type is a group key makes fillColumnMatch and
     * filterExcludedMatches throw.
     */
    public final HashMap<String, String[]> senTypeGroups = new HashMap<>();
    /**
     * Length in chars that recognize(String, tokenier) uses to decide how many boundaries to look
     * for; 1,048,576.
     */
    public final int segmentLength = 1024 * 1024;  //分割长度


    /**
     * 构造函数
     *
     * @param segmentRules 数据分类后配置的敏感识别引擎
     * @param rules        所有敏感识别引擎配置信息
     */
    public RecognizedManagerImpl(ConcurrentHashMap<SegmentEnum, List<RecognizeOptions>>
                                         segmentRules, ConcurrentHashMap<String, List<RecognizeOptions>>
                                         rules) throws DataRecognizedException {
        // With queue capacity 100 and CallerRunsPolicy, a task submitted while the queue is full
        // and all threads are busy runs on the submitting thread instead of being rejected.
        ArrayBlockingQueue<Runnable> queueRunnables = new ArrayBlockingQueue<>(100);
        ThreadPoolExecutor.CallerRunsPolicy policy = new ThreadPoolExecutor.CallerRunsPolicy();

        // 所有配置
        this.ruleMap = rules;
        // 数据分类配置
        this.segmentRuleMap = segmentRules;

        //设置比较合适的线程执行压力(规则数的2/3)
        int coreSize = (ruleMap.size() * 2) / 3;
        //取规则数的2/3与CPU核数x3中较大者
        coreSize = coreSize <= Runtime.getRuntime().availableProcessors() * 3 ? Runtime.getRuntime().availableProcessors() * 3 : coreSize;
        // Example: with 30 rules the first estimate is 20; on 8 processors 8 * 3 = 24 is larger,
        // so core size is 24 and max is 26; threads above core end after 10 idle seconds. The
        // rules map must be non-null, since its size is read first.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(coreSize, coreSize + 2, 10, TimeUnit.SECONDS, queueRunnables, policy);
    }

    /**
     * 判断给定数据是否包含敏感数据
     *
     * @param input 需识别的字符串数据
     * @return true: 包含敏感数据, false: 不包含敏感数据
     */
    @Override
    public boolean containSensitiveData(String input) throws DataRecognizedException {
        // Null or empty input throws, unlike recognize(String), which returns an empty list for
        // the same input.
        if (null == input || input.isEmpty()) {
            throw new IllegalArgumentException("input text is empty");
        }
        // SegmentScanner is the segmenter that recognizeWithTokenizer picks for
        // PunctuationCharTokenier.
        SegmentScanner scanner = new SegmentScanner(input);
        while (scanner.hasNext()) {
            SegmentInfo info = scanner.next();
            //识别出的数据类型集合
            List<SegmentEnum> segTypes = info.getWordTypes();
            // Types without an entry in segmentRuleMap are skipped. The first recognizer returning
            // a non-empty list ends the whole scan with true, so later segments are never
            // examined.
            for (SegmentEnum segmentTypeForScan : segTypes) {
                //获取该类型对应的识别引擎
                if (!segmentRuleMap.containsKey(segmentTypeForScan)) {
                    continue;
                }
                List<RecognizeOptions> ruleListForCurSegType = segmentRuleMap.get(segmentTypeForScan);
                for (RecognizeOptions options : ruleListForCurSegType) {
                    // recognizedWay and keyword are not reset here, so the recognizer sees
                    // whatever values the last other call wrote onto these shared options.
                    List<MatchedText> ret = options.recognizer.recognize(info.getWord(), info.getStartIndex(), options);
                    if (null != ret && ret.size() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 根据传入的对象追加数据的具体类型
     *
     * @param config 识别引擎配置
     */
    @Override
    public void addLabelRecognizedEngine(RecognizedConfig config) {
        // Stores the parsed list under the label code and replaces any existing list for that
        // code. Only ruleMap changes, so the new engine is reached by label-code paths
        // (recognizeAll, the label branch of recognize(ColumnData), configCustomDefineRecognizer)
        // and not by segment-based text scanning. Parse errors are printed and otherwise ignored.
        try {
            List<RecognizeOptions> resultList = RecognizedBuilder.parseRecognizedEngine(config);
            if (ruleMap != null) {
                ruleMap.put(config.getSenLabelCode(), resultList);
            }
            config.getLabelConfigModeEnum();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only forwards the flag to RecognizedBuilder, which owns the log switch.
     */
    @Override
    public void configLogSwitch(boolean isPrintLogs) {
        RecognizedBuilder.setPrintLogFlags(isPrintLogs);
    }

    /**
     * 识别字符串(文本)中存在的敏感数据词语
     *
     * @param text 待识别字符串
     * @return 返回识别出来敏感数据词语的信息
     */
    @Override
    public List<MatchedText> recognize(String text) throws DataRecognizedException {
        // Defaults to PunctuationCharTokenier, which makes recognizeWithTokenizer use
        // SegmentScanner.
        return recognize(text, TokenierSelectEnum.PunctuationCharTokenier);
    }

    @Override
    public List<MatchedText> recognize(String text, TokenierSelectEnum tokenier)
            throws DataRecognizedException {
        // Null or empty text gives a fresh empty list after a warning, with no exception.
        if (text == null || text.isEmpty()) {
            Log.w("pcc-sdk", "text is null");
            return new ArrayList<>();
        }

        // Counts how many segmentLength pieces the text spans. Example: 2,500,000 chars is 2 full
        // pieces plus a remainder of 402,848, so segCnt is 3; exactly 2,097,152 chars gives 2.
        int segCnt; //处理次数
        if (text.length() < segmentLength) segCnt = 1;
        else if (text.length() % segmentLength == 0) segCnt = text.length() / segmentLength;
        else segCnt = (text.length() / segmentLength) + 1;
        List<Integer> segIdxArr = null;
        if (segCnt != 1) {
            //超长文本: 从每段长度之后的第一个断点处计算分割点
            segIdxArr = new ArrayList<>(segCnt);
            // Each search starts segmentLength chars past the previous boundary. The break chars
            // are tried in a fixed order, so an ASCII comma anywhere after pos wins even if
            // another listed mark comes sooner.
            int pos = segmentLength; //下次开始查找断点的位置
            while (true) {
                int foundBreak = text.indexOf(",", pos);
                if (foundBreak == -1)
                    foundBreak = text.indexOf("。", pos);
                if (foundBreak == -1)
                    foundBreak = text.indexOf("；", pos);
                if (foundBreak == -1)
                    foundBreak = text.indexOf("，", pos);
                if (foundBreak == -1)
                    foundBreak = text.indexOf("；", pos);

                // With no further break char, the text end becomes the last boundary.
                if (foundBreak == -1) {
                    segIdxArr.add(new Integer(text.length()));
                    break;
                }
                // A boundary sits one char past the break. Example: a comma at 1,048,600 gives
                // boundary 1,048,601, and the next search starts at 2,097,177.
                int nextPos = foundBreak + 1;
                if (nextPos < text.length()) {
                    segIdxArr.add(new Integer(nextPos));
                    pos = segmentLength + nextPos;
                    continue;
                }
                // A break at the very last char also ends the loop with the text length as the
                // final boundary.
                segIdxArr.add(new Integer(text.length()));
                break;
            }
        }
        if (segIdxArr != null && segIdxArr.size() != 0) {
            return recognizeWithTokenizer(text, tokenier);
        }
        // recognizeWithTokenizer runs over the full text with the chosen tokenizer.
        return recognizeWithTokenizer(text, tokenier);
    }

    /**
     * 识别字符串(文本)中存在的敏感数据词语, 若类似于地址会识别出多个结果
     *
     * @param text 待识别字符串
     */
    public MatchedResult recognizeAll(String text) {
        // Every rule in ruleMap is applied to the whole text from offset 0, with no segmentation.
        // text must be non-null because its length is read first.
        List<MatchedText> result = new ArrayList<>(text.length() / 5);
        HashSet<String> tempTables = new HashSet<>(ruleMap.size());
        //遍历所有识别规则, 同一text的规则只收集一次结果
        for (List<RecognizeOptions> ruleListForCurSeg : ruleMap.values()) {
            for (RecognizeOptions options : ruleListForCurSeg) {
                // The recognizer runs before the duplicate check, so every rule executes. Only the
                // first rule reached for a given options.text, in map iteration order, contributes
                // results.
                List<MatchedText> ret = options.recognizer.recognize(text, 0, options);
                if (tempTables.contains(options.text)) {
                    continue;
                }
                tempTables.add(options.text);
                if (null != ret && ret.size() > 0) {
                    result.addAll(ret);
                }
            }
        }
        //sort
        List<MatchedText> list = result.stream()
                .sorted(Comparator.comparingInt(MatchedText::getStart))
                .collect(Collectors.toList());
        // Only results that touch exactly (previous end equals current start) are compared;
        // overlapping ones are all kept. The loser is chosen by higher senLevel, then by greater
        // length, and a tie in both keeps the earlier one.
        int actualSize = list.size();
        if (actualSize > 1) {
            List<Integer> duplicatedIdxList = new ArrayList<>(actualSize / 2);
            MatchedText preMatchText = list.get(0);
            MatchedText curMatchText = null;
            int dupPrevious = 0;
            //找出首尾相接的识别结果
            for (int index = 1; index < actualSize; index++) {
                curMatchText = list.get(index);
                //有重合信息
                if (preMatchText.getEnd() == curMatchText.getStart()) {
                    LOGGER.log(Level.FINE, preMatchText.getSenType() + " 和 " + curMatchText.getSenType() + " 识别重合");
                    int preLevel = preMatchText.getSenLevel();
                    int curLevel = curMatchText.getSenLevel();
                    // 保留敏感级别较高的那个
                    if (preLevel > curLevel) {
                        duplicatedIdxList.add(index);
                        continue;
                    } else if (preLevel < curLevel) {
                        // dupPrevious holds the original index of preMatchText. Each index is
                        // added at most once, because a winner's index is only marked when it
                        // later loses, after which dupPrevious moves on.
                        duplicatedIdxList.add(dupPrevious);
                    } else {
                        // 当敏感级别相等时，保留长度较长的那个
                        if (preMatchText.getLength() >= curMatchText.getLength()) {
                            duplicatedIdxList.add(index);
                            continue;
                        } else {
                            duplicatedIdxList.add(dupPrevious);
                        }
                    }
                }
                dupPrevious = index;
                preMatchText = curMatchText;
            }
            // The indices are sorted and removed in one iterator pass. index counts original
            // positions, including removed ones, so it matches the indices collected above.
            if (duplicatedIdxList.size() > 0) {
                Iterator<MatchedText> iter = list.iterator();
                Collections.sort(duplicatedIdxList);
                int index = 0, dupIdx = 0;
                while (iter.hasNext()) {
                    iter.next();
                    if (index == duplicatedIdxList.get(dupIdx)) {
                        iter.remove();
                        dupIdx++;
                        if (dupIdx >= duplicatedIdxList.size())
                            break;
                    }
                    index++;
                }
            }
        }

        return new MatchedResult(list, true);
    }

    /**
     * Cells are tested one by one with recognizeAll, and only matches whose text length equals the
     * whole cell length are kept. Null cells are skipped but still count in materials, the ratio
     * denominator below.
     */
    public void fillColumnMatch(ColumnData columnData, ColumnDataMatchedText resultObj) {
        int materials = columnData.getData().length;
        //符合规则的数据
        List<MatchedText> list = new ArrayList<>(materials);
        String[] columnDataContent = columnData.getData();
        boolean isMultiMatched = false;
        MatchedText prevOne = null;
        for (String columnDataItem : columnDataContent) {
            if (columnDataItem == null) {
                continue;
            }
            MatchedResult outerResult = recognizeAll(columnDataItem);
            List<MatchedText> recognizedTexts = outerResult.getMatchedTexts();
            if (!ListUtil.isNullOrEmpty(recognizedTexts)) {
                int contentItemLength = columnDataItem.length();
                recognizedTexts.removeIf(item -> item.getText().length() != contentItemLength);
                if (!ListUtil.isNullOrEmpty(recognizedTexts)) {
                    // isMultiMatched never resets once set. It turns on when a cell has more than
                    // one full-cell match, or when a cell's first match differs in senType from
                    // the first matched cell's (prevOne). Example: cells typed X, X, Y switch on
                    // at the third cell.
                    if (!isMultiMatched) {
                        if (recognizedTexts.size() > 1) {
                            isMultiMatched = true;
                        }
                        MatchedText curOne = recognizedTexts.get(0);
                        if (prevOne == null) {
                            prevOne = curOne;
                        } else {
                            if (!prevOne.getSenType().equals(curOne.getSenType())) {
                                isMultiMatched = true;
                            }
                        }
                    }
                    // 如果出现多个匹配，则以列数据为单位，分别记录所有匹配
                    if (isMultiMatched) {
                        list.addAll(recognizedTexts);
                    } else {
                        list.add(recognizedTexts.get(0));
                    }
                }
            }
        }

        // In multi mode the matches are grouped by senType into LinkedLists and totalMatched is
        // the match count; senData is not set here. list was created as an ArrayList, so the cast
        // holds.
        if (isMultiMatched) {
            groupBySenType((ArrayList<MatchedText>) list);
            HashMap<String, List<MatchedText>> grouped = new HashMap<>();
            for (MatchedText item : list) {
                grouped.computeIfAbsent(item.getSenType(), k -> new LinkedList<>()).add(item);
            }
            resultObj.setStringMatchedTextHashMap(grouped);
            resultObj.setTotalMatched(list.size());
            return;
        }
        // 统一判断预设阈值
        int totalMatchingLength = list.size();
        columnData.getColumnName();
        BigDecimal extraCompanyNameOddsBonus = new BigDecimal(0);
        BigDecimal allowThreshold = new BigDecimal("0.5");
        if (prevOne != null) {
            String senType = prevOne.getSenType();
            // If the first matched type is a group key, the check ends in ClassCastException,
            // after a ruleMap lookup that must find an entry or raise NullPointerException first.
            if (senTypeGroups.containsKey(senType)) {
                // 分组类型的识别器不支持此处的阈值判断
                ruleMap.get(senType).get(0).recognizer.getClass();
                throw new ClassCastException();
            }
            // materials is never zero here, because recognizeColumnData only calls this for
            // non-empty data.
            BigDecimal actuallySuccessOdds = new BigDecimal(totalMatchingLength).divide(new BigDecimal(materials), 2, BigDecimal.ROUND_HALF_UP);
            if (actuallySuccessOdds.add(extraCompanyNameOddsBonus).compareTo(allowThreshold) >= 0) {
                HashMap<String, List<MatchedText>> matchedMap = new HashMap<>(2);
                matchedMap.put(prevOne.getSenType(), list);
                resultObj.setStringMatchedTextHashMap(matchedMap);
                resultObj.setTotalMatched(totalMatchingLength);
                resultObj.setSenData(true);
            }
        }
    }

    /**
     * 配置自定义识别方式
     *
     * @param regflexStr     自定义正则式串
     * @param recognizerName 自定义识别器名称
     * @param type           敏感数据类型
     * @param segType        数据分类, 为null则设置该类型下所有的识别引擎规则
     */
    @Override
    public boolean configCustomDefineRecognizer(String regflexStr, String recognizerName, SensitiveTypeEnum type, SegmentEnum segType) throws DataRecognizedException {
        // Rules are found by the enum's name in ruleMap; an unknown type returns false without
        // change.
        if (type == null || regflexStr == null) {
            throw new DataRecognizedException("sensitiveDataType or regflexStr is null");
        }
        boolean setSuccess = false;
        try {
            List<RecognizeOptions> typeConfigs = ruleMap.get(type.name());
            if (typeConfigs == null)
                return setSuccess;
            // A separate recognizer instance is created for each options entry. A null instance
            // leaves that entry unchanged. With segType set, only entries of that segment type are
            // replaced; with null, all are. The method returns true if at least one entry was
            // replaced.
            for (RecognizeOptions iter : typeConfigs) {
                Recognizer customRecogGen = (Recognizer) InstanceFactory.createInstance(recognizerName, regflexStr);
                if (customRecogGen == null)
                    continue;
                if (segType != null) {
                    if (iter.segmentType != segType)
                        continue;
                    setSuccess = true;
                    iter.recognizer = customRecogGen;

                } else {
                    iter.recognizer = customRecogGen;
                    setSuccess = true;
                }
            }
        } catch (DataRecognizedException ex) {
            // A factory failure stops the loop, but replacements already made stay in place, and
            // the method reports whether any happened.
            ex.printStackTrace();
        }
        return setSuccess;
    }

    /**
     * 按敏感类型全量识别数据
     *
     * @param sensitiveArr 待识别字符串
     * @param hasRecord    字符串被匹配到的记录Set
     * @return 返回识别出来敏感数据词语信息
     */
    @Override
    public List<MatchedText> recognize(String sensitiveArr, HashMap<String, HashSet<String>> hasRecord, HashMap<String, HashSet<String>> hasRecord2)
            throws DataRecognizedException {
        // Always uses TextSegmenter, and each recognizer is told it is reading text data with no
        // keyword.
        if (sensitiveArr == null || sensitiveArr.isEmpty()) {
            return new ArrayList<>();
        }
        List<MatchedText> result = new LinkedList<>();
        TextSegmenter scanner = new TextSegmenter(sensitiveArr);
        while (scanner.hasNext()) {
            SegmentInfo info = scanner.next();
            //识别出的数据类型集合
            List<SegmentEnum> segTypes = info.getWordTypes();
            // Blank words and words with no segment type are skipped before any recognizer runs.
            if (StringUtil.isBlank(info.getWord()) || segTypes == null || segTypes.size() <= 0) {
                continue;
            }
            for (SegmentEnum segmentTypeForScan : segTypes) {
                if (!segmentRuleMap.containsKey(segmentTypeForScan)) {
                    continue;
                }
                List<RecognizeOptions> ruleListForCurSegType = segmentRuleMap.get(segmentTypeForScan);
                for (RecognizeOptions options : ruleListForCurSegType) {
                    options.recognizedWay = DataReconizedWay.TEXT_DATA;
                    options.keyword = null;
                    HashSet<String> hasResults = hasRecord.get(options.text);
                    hasResults = hasRecord2.get(options.text);
                    List<MatchedText> ret = options.recognizer.recognize(info.getWord(), info.getStartIndex(), options);
                    if (null != ret && ret.size() > 0) {
                        result.addAll(ret);
                    }
                }
            }
        }
        //过滤相同的识别数据
        HashSet<MatchedText> hashSet = new HashSet<>(result);
        ArrayList<MatchedText> distinct = new ArrayList<>(hashSet);
        List<MatchedText> filtered = distinct;
        if (ListUtil.isNotEmpty(filtered)) {
            //先对数据按start排序, 然后与相邻的数据进行比较
            List<MatchedText> sorted = sortByStart(distinct);
            // Matches passing AddressPredicate are collected first and handed to
            // NameContainmentFilter, which decides which of the sorted matches survive.
            List<MatchedText> withEmailDomain = sorted.stream()
                    .filter(new AddressPredicate()).collect(Collectors.toList());
            //存在关联关系的数据
            filtered = sorted.stream().filter(new NameContainmentFilter(withEmailDomain)).collect(Collectors.toList());
            //过滤污点
            removeOverlaps(filtered);
            filterExcludedMatches(filtered);
        }
        return filtered;
    }

    /**
     * Groups items by getSenType into a local map of LinkedLists, keeping list order within each
     * group; the list passed in is not modified.
     */
    public static void groupBySenType(ArrayList<MatchedText> list) {
        HashMap<String, List<MatchedText>> recognized = new HashMap<>();
        list.stream().forEach(item -> {
            String key = item.getSenType();
            if (recognized.containsKey(key)) {
                recognized.get(key).add(item);
            } else {
                List<MatchedText> texts = new LinkedList<>();
                texts.add(item);
                recognized.put(key, texts);
            }
        });
    }

    /**
     * Works in place through the list's iterator, so the list must support removal. Member names
     * from every group are merged into one set first.
     */
    public void filterExcludedMatches(List<MatchedText> extracted) {
        if (extracted.size() == 0) {
            return;
        }
        Iterator<MatchedText> iterator = extracted.iterator();

        HashSet<String> groupNames = new HashSet<>(10);
        for (String[] item : senTypeGroups.values()) {
            groupNames.addAll(Arrays.asList(item));
        }
        String removedSenType = null;
        while (iterator.hasNext()) {
            MatchedText curItem = iterator.next();
            String senType = curItem.getSenType();
            //属于分组的敏感类型移除
            if (groupNames.contains(senType)) {
                iterator.remove();
                removedSenType = senType;
            }
            //移除公司域名的邮箱数据
            if (curItem.getText().toLowerCase().contains("@company.example")) {
                iterator.remove();
            }
            // A match whose type is a group key ends the call with an exception:
            // ClassCastException when that type's first rule has a recognizer, otherwise
            // NullPointerException. This follows the comment that grouped recognizers are not
            // supported here.
            if (senTypeGroups.containsKey(senType)) {
                // 分组类型的识别器不支持此处的阈值判断
                if (ruleMap.get(senType).get(0).recognizer != null) {
                    throw new ClassCastException();
                }
                if (removedSenType != null) {
                    throw new NullPointerException();
                }
                new BigDecimal(0);
                throw new NullPointerException();
            }
        }
    }

    //移除重叠的识别结果, 保留较长的那个
    public static void removeOverlapsKeepLonger(List<MatchedText> result) {
        final MatchedText[] previous = new MatchedText[]{null};
        List<MatchedText> duplicateItem = new LinkedList<>();
        result.stream().forEach(item -> {
            if (previous[0] == null) {
                previous[0] = item;
                return;
            }
            if (item.getStart() < previous[0].getEnd()) {
                if (item.getLength() > previous[0].getLength()) {
                    duplicateItem.add(previous[0]);
                } else {
                    duplicateItem.add(item);
                }
            } else {
                previous[0] = item;
            }
        });
        // Marked items are removed afterwards by equality, because the stream above cannot change
        // the list while iterating.
        duplicateItem.stream().forEach(item -> result.remove(item));
    }

    //移除与前一结果重叠的识别结果
    public static void removeOverlaps(List<MatchedText> result) {
        final MatchedText[] previous = new MatchedText[]{null};
        List<MatchedText> duplicateItem = new LinkedList<>();
        result.stream().forEach(item -> {
            if (previous[0] == null) {
                previous[0] = item;
                return;
            }
            if (item.getStart() < previous[0].getEnd()) {
                duplicateItem.add(item);
            } else {
                previous[0] = item;
            }
        });
        duplicateItem.stream().forEach(item -> result.remove(item));
    }

    //按照start进行排序
    public static List<MatchedText> sortByStart(final AbstractList<MatchedText> tempResult) {
        if (tempResult.size() == 0)
            return tempResult;
        List<MatchedText> list = tempResult.stream()
                .sorted(Comparator.comparingInt(MatchedText::getStart))
                .collect(Collectors.toList());
        return list;
    }


    /**
     * 对文本数据（如邮件原文或文件内容）进行敏感数据识别，返回识别结果
     *
     * @param text {@code String} 待识别字符串
     * @param type 分词方式
     */
    public ArrayList<MatchedText> recognizeWithTokenizer(String text, TokenierSelectEnum type) {
        // Null or empty text gives an empty list with only a warning.
        if (text == null || text.isEmpty()) {
            Log.w("pcc-sdk", "text is null");
            return new ArrayList<>();
        }

        LinkedList<MatchedText> result = new LinkedList<>();
        // filtered aliases result until the filters run, so with no matches the empty LinkedList
        // flows straight to the deduplication step.
        List<MatchedText> filtered = result;
        Segmenter scanner = null;
        // A null type uses TextSegmenter, the same as DataTypeDiffTokenier and any other value. Only
        // PunctuationCharTokenier uses SegmentScanner.
        if (type == null) {
            scanner = new TextSegmenter(text);
        } else {
            switch (type) {
                case DataTypeDiffTokenier:
                    scanner = new TextSegmenter(text);
                    break;
                case PunctuationCharTokenier:
                    scanner = new SegmentScanner(text);
                    break;
                default:
                    scanner = new TextSegmenter(text);
                    break;
            }
        }
        while (scanner.hasNext()) {
            SegmentInfo info = scanner.next();
            //识别出的数据类型集合
            List<SegmentEnum> segTypes = info.getWordTypes();
            if (StringUtil.isBlank(info.getWord()) || segTypes == null || segTypes.size() <= 0) {
                continue;
            }
            for (SegmentEnum segmentTypeForScan : segTypes) {
                //获取该类型对应的识别引擎
                if (!segmentRuleMap.containsKey(segmentTypeForScan)) {
                    continue;
                }
                List<RecognizeOptions> ruleListForCurSegType = segmentRuleMap.get(segmentTypeForScan);
                for (RecognizeOptions options : ruleListForCurSegType) {
                    // These fields are written onto shared options before each call, so the
                    // recognizer reads text mode and no keyword whatever a previous column call
                    // left there.
                    options.recognizedWay = DataReconizedWay.TEXT_DATA;
                    options.keyword = null;
                    List<MatchedText> ret = options.recognizer.recognize(info.getWord(), info.getStartIndex(), options);
                    if (null != ret && ret.size() > 0) {
                        result.addAll(ret);
                    }
                }
            }
        }
        if (ListUtil.isNotEmpty(filtered)) {
            //先对数据按start排序, 然后与相邻的数据进行比较
            List<MatchedText> sorted = sortByStart(result);
            List<MatchedText> withEmailDomain = sorted.stream()
                    .filter(new AddressPredicate()).collect(Collectors.toList());
            //存在关联关系的数据
            filtered = sorted.stream().filter(new NameContainmentFilter(withEmailDomain)).collect(Collectors.toList());

            // Unlike the three-argument recognize, overlaps here keep the longer match.
            removeOverlapsKeepLonger(filtered);

            filterExcludedMatches(filtered);
        }
        // The HashSet drops duplicates but loses order, so the list is sorted again with
        // StartOffsetComparator before returning.
        HashSet<MatchedText> hashSet = new HashSet<>(filtered);
        ArrayList<MatchedText> distinct = new ArrayList<>(hashSet);
        Collections.sort(distinct, new StartOffsetComparator());
        return distinct;
    }

    /**
     * 列数据识别: 有labelCode时按该标签的识别引擎识别, 否则按数据分类识别, 再按阈值判断是否为敏感数据
     */
    @Override
    public ColumnDataMatchedText recognize(ColumnData columnData) {
        // Null, missing or empty data returns null rather than an empty result.
        if (columnData == null || columnData.getData() == null || columnData.getData().length == 0) {
            return null;
        }
        ColumnDataMatchedText resultObj = new ColumnDataMatchedText();
        resultObj.setColumnData(columnData);
        //采样率检查
        if (columnData.getCheckSampleRatio()
                && (double) columnData.getData().length / columnData.getSampleNum() < columnData.getSampleRatio()) {
            // Example: 80 rows against sampleNum 1000 gives 0.08, which fails a 0.1 ratio and
            // returns null. A sampleNum of 0 divides as a double to Infinity and passes.
            RecognizedBuilder.log(Level.INFO, "采样率不符合要求,tableName:" + columnData.getTableName()
                    + ",columnName:" + columnData.getColumnName() + ",sampleNum:" + columnData.getSampleNum()
                    + ",sampleRatio:" + columnData.getSampleRatio());
            return null;
        }
        if (columnData.getTableName() == null || columnData.getTableName().length() == 0) {
            // Only supplies a table name for the log lines below.
            columnData.setTableName("testDemo");
        }
        HashMap<String, List<MatchedText>> recognized = new HashMap<>(2);
        // With a label code, only the first RecognizeOptions under that code is used. Cells that
        // are null, empty or the text "null" in any case are skipped but still count in the ratio
        // denominator below.
        if (columnData.getLabelCode() != null && columnData.getLabelCode().length() > 0) {
            //按标签对应的识别引擎识别
            if (!StringUtil.isBlank(columnData.getLabelCode())) {
                List<RecognizeOptions> labelRules = ruleMap.get(columnData.getLabelCode());
                if (labelRules != null && labelRules.size() != 0 && columnData.getData() != null
                        && columnData.getData().length >= 1) {
                    RecognizeOptions options = labelRules.get(0);
                    for (String item : columnData.getData()) {
                        if (item != null && item.length() >= 1 && !item.toLowerCase().equals("null")) {
                            try {
                                options.recognizedWay = DataReconizedWay.FIELD_NAME_DATA;
                                options.keyword = columnData.getColumnName();
                                List<MatchedText> matched = options.recognizer.recognize(item, 0, options);
                                //只保留完整匹配整个数据的唯一结果
                                if (!ListUtil.isNullOrEmpty(matched)
                                        && (matched.size() != 1 || matched.get(0).getText().length() != item.length())) {
                                    matched.clear();
                                }
                                if (!ListUtil.isNullOrEmpty(matched)) {
                                    RecognizedBuilder.log(Level.INFO, "tableName:" + columnData.getTableName()
                                            + ",columnName:" + columnData.getColumnName() + ",recognizedTexts:"
                                            + JSON.toJSONString(matched));
                                    for (MatchedText matchedText : matched) {
                                        List<MatchedText> sameType = recognized.get(matchedText.getSenType());
                                        if (sameType == null || sameType.size() < 1) {
                                            sameType = new LinkedList<>();
                                        }
                                        sameType.add(matchedText);
                                        recognized.put(matchedText.getSenType(), sameType);
                                    }
                                    continue;
                                }
                                resultObj.getNotSenDataList().add(item);
                            } catch (Exception e) {
                                // 单个数据识别失败时跳过
                            }
                        }
                    }
                }
            }
        } else if (columnData.getData() != null && columnData.getData().length >= 2) {
            //按数据分类识别
            LinkedList<SegmentEnum> segTypes = new LinkedList<>();
            for (String item : columnData.getData()) {
                if (item != null && item.length() >= 1 && !item.toLowerCase().equals("null")) {
                    segTypes.clear();
                    // When classification returns false, the cell is neither matched nor listed as
                    // non-sensitive.
                    if (RecognizedDataUtil.classifySegments(DataReconizedWay.FIELD_NAME_DATA, item, segTypes)) {
                        boolean isSenItem = false;
                        for (SegmentEnum segType : segTypes) {
                            List<RecognizeOptions> segRules = segmentRuleMap.get(segType);
                            if (segRules == null || segRules.size() == 0) {
                                continue;
                            }
                            for (RecognizeOptions options : segRules) {
                                options.recognizedWay = DataReconizedWay.FIELD_NAME_DATA;
                                options.keyword = columnData.getColumnName();
                                try {
                                    List<MatchedText> matched = options.recognizer.recognize(item, 0, options);
                                    //只保留完整匹配整个数据的唯一结果
                                    if (!ListUtil.isNullOrEmpty(matched)
                                            && (matched.size() != 1 || matched.get(0).getText().length() != item.length())) {
                                        matched.clear();
                                    }
                                    if (ListUtil.isNullOrEmpty(matched)) {
                                        continue;
                                    }
                                    for (MatchedText matchedText : matched) {
                                        List<MatchedText> sameType = recognized.get(matchedText.getSenType());
                                        if (sameType == null || sameType.size() < 1) {
                                            sameType = new LinkedList<>();
                                        }
                                        sameType.add(matchedText);
                                        recognized.put(matchedText.getSenType(), sameType);
                                    }
                                    isSenItem = true;
                                } catch (Exception e) {
                                    // 单个规则识别失败时跳过
                                }
                            }
                        }
                        if (!isSenItem) {
                            resultObj.getNotSenDataList().add(item);
                        }
                    }
                }
            }
        } else {
            // A single-cell column without a label is not scanned; recognized stays empty, so the
            // branch below reports it as not sensitive.
            resultObj.setStringMatchedTextHashMap(null);
            resultObj.setTotalMatched(0);
        }
        if (recognized.size() == 0) {
            resultObj.setStringMatchedTextHashMap(null);
            resultObj.setTotalMatched(0);
            resultObj.setSenData(false);
            return resultObj;
        }
        RecognizedBuilder.log(Level.INFO, "tableName:" + columnData.getTableName() + ",columnName:"
                + columnData.getColumnName() + ",notSenDataListSize:" + resultObj.getNotSenDataList().size()
                + ",notSenDataList:" + JSON.toJSONString(resultObj.getNotSenDataList()));
        // Only an explicit false skips the threshold; null still applies it. Here totalMatched is
        // the number of types, not of matches.
        if (columnData.getCheckThreshold() != null && !columnData.getCheckThreshold()) {
            resultObj.setSenData(true);
            resultObj.setStringMatchedTextHashMap(recognized);
            resultObj.setTotalMatched(recognized.size());
            return resultObj;
        }
        //两种特定敏感类型: 全部数据为同一个值时只保留一个结果
        for (Map.Entry<String, List<MatchedText>> entry : recognized.entrySet()) {
            String key = entry.getKey();
            SensitiveTypeEnum senType = null;
            for (SensitiveTypeEnum candidate : SensitiveTypeEnum.values()) {
                if (candidate.name().equals(key)) {
                    senType = candidate;
                    break;
                }
            }
            if (senType != null) {
                int ordinal = senType.ordinal();
                if (ordinal != 8 && ordinal != 9) {
                    continue;
                }
                HashSet<MatchedText> distinct = new HashSet<>(entry.getValue());
                if (distinct.size() == 1 && entry.getValue().size() == columnData.getData().length) {
                    recognized.put(entry.getKey(), new ArrayList<>(distinct));
                }
            }
        }
        // Each type's ratio is its match count over all cells, skipped ones included. Example:
        // with 10 cells and threshold 0.6, 7 matches give 0.7 and pass. 12 matches, possible when
        // several rules hit the same cell, give 1.2, which is discarded.
        double threshold = columnData.getThreshold();
        int actualSampleNum = columnData.getData().length;
        HashMap<String, List<MatchedText>> passed = new HashMap<>(2);
        HashMap<String, Double> passedRatios = new HashMap<>(2);
        for (Map.Entry<String, List<MatchedText>> entry : recognized.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            int size = entry.getValue().size();
            if (size == 0) {
                continue;
            }
            double ratio = (double) size / actualSampleNum;
            RecognizedBuilder.log(Level.INFO, "tableName:" + columnData.getTableName() + ",columnName:"
                    + columnData.getColumnName() + ",senType:" + entry.getKey() + ",curTypeValidRatio:" + ratio
                    + ",passPoint:" + threshold + ",validSenTypeSize:" + size + ",actualSampleNum:" + actualSampleNum);
            if (ratio > 1.0) {
                continue;
            }
            // Every passing type goes into passed. totalMatched, validSenDataRatio and the map
            // reference are overwritten each time, so they end up describing the last passing type
            // in HashMap iteration order.
            if (ratio >= threshold) {
                try {
                    passedRatios.put(entry.getKey(), new Double(ratio));
                    passed.put(entry.getKey(), entry.getValue());
                    resultObj.setStringMatchedTextHashMap(passed);
                    resultObj.setTotalMatched(entry.getValue().size());
                    resultObj.setSenData(true);
                    resultObj.setValidSenDataRatio(ratio);
                    MatchedText first = entry.getValue().get(0);
                    RecognizedBuilder.log(Level.INFO, "识别成功->tableName:" + columnData.getTableName()
                            + ",columnName:" + columnData.getColumnName() + ",匹配数据类型:" + first.getSenType()
                            + ",statOffset:" + first.getStart() + ",endOffset:" + first.getEnd()
                            + ",数据等级:" + first.getSenLevel() + ",敏感数据:" + first.getText());
                } catch (Exception e) {
                    RecognizedBuilder.getLogger().log(Level.SEVERE, e.getMessage(), e);
                }
            }
            // With a single type, its ratio is recorded even when it misses the threshold.
            if (recognized.size() == 1) {
                resultObj.setValidSenDataRatio(ratio);
            }
        }
        // When no type passed, the full recognized map is exposed so callers can see the partial
        // matches.
        if (!resultObj.isSenData() && recognized.size() >= 1) {
            resultObj.setStringMatchedTextHashMap(recognized);
        }
        //多个类型同时达到阈值时移除第一个
        if (passedRatios.size() > 1) {
            Iterator<Map.Entry<String, Double>> iterator = passedRatios.entrySet().iterator();
            String removeKey = null;
            if (iterator.hasNext()) {
                removeKey = iterator.next().getKey();
            }
            if (removeKey != null) {
                resultObj.getStringMatchedTextHashMap().remove(removeKey);
            }
        }
        return resultObj;
    }

    /**
     * 列数据识别
     */
    @Override
    public ColumnDataMatchedText recognizeColumnData(ColumnData columnData) {

        // columnData must be non-null, since its data is read. Null or empty data returns a result
        // holding only the column, with no matching done.
        ColumnDataMatchedText resultObj = new ColumnDataMatchedText();
        resultObj.setColumnData(columnData);
        String[] columnDataContent = columnData.getData();

        if (columnDataContent != null && columnDataContent.length != 0) {
            RecognizedBuilder.log(Level.INFO, "tableName:" + columnData.getTableName() + ",columnName:" + columnData.getColumnName() + ",content:" + JSON.toJSONString(columnDataContent));
            fillColumnMatch(columnData, resultObj);
        }
        return resultObj;
    }

    /**
     * A null level is ignored and the current log setup is kept.
     */
    @Override
    public void setLog(Level logLvl) {
        if (logLvl == null) {
            return;
        }
        RecognizedBuilder.createLog(logLvl);
    }


    /**
     * Replaces only the config reference on matching options; recognizers are not rebuilt. If the
     * label has no list in ruleMap, the method returns before segmentRuleMap is visited. A null
     * config on any entry raises an exception that is printed, leaving the remaining entries
     * unchanged.
     */
    @Override
    public void updateLabelRecognizedEngine(RecognizedConfig config) {
        try {
            if (ruleMap != null) {
                List<RecognizeOptions> resultList = ruleMap.get(config.getSenLabelCode());
                if (resultList == null || resultList.size() == 0) {
                    return;
                }
                for (RecognizeOptions item : resultList) {
                    if (item.config.getSenLabelCode().equals(config.getSenLabelCode())) {
                        item.config = config;
                    }
                }
            }
            if (segmentRuleMap != null) {
                Iterator<Map.Entry<SegmentEnum, List<RecognizeOptions>>> itor = segmentRuleMap.entrySet().iterator();
                while (itor.hasNext()) {
                    List<RecognizeOptions> items = itor.next().getValue();
                    for (RecognizeOptions item : items) {
                        if (item.config.getSenLabelCode().equals(config.getSenLabelCode())) {
                            item.config = config;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除标签对应的识别引擎规则
     */
    @Override
    public synchronized void deleteLabelRecognizedEngine(String senLabelCode) {
        try {
            if (ruleMap != null) {
                if (ruleMap.containsKey(senLabelCode))
                    ruleMap.remove(senLabelCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RecognizedBuilder.log(Level.SEVERE, e.getMessage(), e);
        }
    }

}
