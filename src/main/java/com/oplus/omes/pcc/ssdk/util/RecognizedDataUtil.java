/*
 * Helpers for post-processing recognised text: dropping matches that appear in a configured filter
 * set, classifying a text into SegmentEnum kinds by counting Chinese characters, letters and
 * digits, checking a match against the constraints stored for its label data type, and running a
 * Luhn checksum. The methods share no state, and each works only on its arguments.
 * removeDirectorFiltered and classifySegments change the list passed in rather than returning a
 * new one. isLuhnValid relies on StringUtil.isEmpty for its empty check.
 */
package com.oplus.omes.pcc.ssdk.util;

import com.oplus.omes.pcc.ssdk.constant.DataRangeEnum;
import com.oplus.omes.pcc.ssdk.constant.DataReconizedWay;
import com.oplus.omes.pcc.ssdk.constant.LabelDataTypeEnum;
import com.oplus.omes.pcc.ssdk.constant.SegmentEnum;
import com.oplus.omes.pcc.ssdk.entity.DataConstraintsRelation;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 类RecognizedDataUtil.java的实现描述：数据识别的工具类封装
 *
 */
public abstract class RecognizedDataUtil {

    /**
     * 过滤掉一些特定的肯定不是识别结果的词语
     */
    public static void removeDirectorFiltered(List<MatchedText> matchedTextList, RecognizedConfig recognizedConfig) {
        // A null or empty list returns at once, before recognizedConfig is touched; past this
        // point recognizedConfig and its recognize parameter must be non-null.
        if (matchedTextList == null || matchedTextList.size() == 0) {
            return;
        }
        HashSet<String> hashSet = recognizedConfig.getRecognizeParam().getFieldValueDirectorFilterSet();
        if (hashSet == null || hashSet.size() == 0){
            return;
        }
        // Hits are gathered first and removed after the loop, because removing from
        // matchedTextList while the for-each walks it would throw ConcurrentModificationException.
        List<MatchedText> filterResult = new LinkedList<>();
        MatchedText matchedText;
        for (Object obj : matchedTextList) {
            matchedText = (MatchedText) obj;
            loop:
            for (String filterText : hashSet) {
                // The comparison ignores case, so a filter entry "abc" drops a match whose text is
                // "ABC"; a match with null text never equals an entry.
                if (filterText.equalsIgnoreCase(matchedText.getText())){
                    filterResult.add(matchedText);
                    break loop;
                }
            }
        }
        if (filterResult.size() > 0) {
            // Removal goes through List.remove(Object), so each collected item removes one element
            // equal to it under MatchedText's equals, and the list must be modifiable.
            filterResult.stream().forEach(item -> matchedTextList.remove(item));
        }
    }

    /**
     * 按汉字、字母、数字的个数判断文本的片段类型，并写入 segmentEnumList
     */
    public static boolean classifySegments(DataReconizedWay dataReconizedWay, String text, List<SegmentEnum> segmentEnumList){
        // Each character lands in at most one bucket, tested as CN first, then LETTER, then
        // NUMBER; characters matching none of the three are not counted.
        char[] chars = text.toCharArray();
        int num = 0, letter = 0,  cn = 0;
        boolean flag = false;

        for (char ch : chars) {
            if (SegmentEnum.CN.matches(ch)) {
                cn++;
            } else if (SegmentEnum.LETTER.matches(ch)) {
                letter++;
            } else if (SegmentEnum.NUMBER.matches(ch)){
                num++;
            }
        }

        SegmentEnum segmentEnum;
        // The three counts map to one overall kind. Chinese together with letters gives
        // CN_ALPHANUMERIC whether or not digits are present. Chinese with digits only gives
        // CN_NUMBER, and digits with letters gives ALPHANUMERIC. A single kind gives that kind,
        // and no counted characters gives IGNORE.
        if (cn >= 1 && num >= 1 && letter >= 1) {
            segmentEnum = SegmentEnum.CN_ALPHANUMERIC;
        } else if (cn >= 1 && num >= 1 && letter == 0) {
            segmentEnum = SegmentEnum.CN_NUMBER;
        } else if (cn >= 1 && num == 0 && letter == 0) {
            segmentEnum = SegmentEnum.CN;
        } else if (cn >= 1 && num == 0 && letter >= 1) {
            segmentEnum = SegmentEnum.CN_ALPHANUMERIC;
        } else if (cn == 0 && num >= 1 && letter >= 1) {
            segmentEnum = SegmentEnum.ALPHANUMERIC;
        } else if (cn == 0 && num >= 1 && letter == 0) {
            segmentEnum = SegmentEnum.NUMBER;
        } else if (cn  == 0 && num == 0  && letter == 0) {
            segmentEnum = SegmentEnum.IGNORE;
        } else if (cn  == 0 && num == 0  && letter >= 1) {
            segmentEnum = SegmentEnum.LETTER;
        } else {
            segmentEnum = SegmentEnum.IGNORE;
        }

        // IGNORE clears the whole list, including entries the caller put there before, and returns
        // false; FIELD_NAME_DATA records only the overall kind and stops.
        if (segmentEnum == SegmentEnum.IGNORE) {
            segmentEnumList.clear();
            return false;
        } else if (dataReconizedWay == DataReconizedWay.FIELD_NAME_DATA){
            segmentEnumList.add(segmentEnum);
            return true;
        }

        // Finer kinds are added when one count is at least 5 times another, or when a count
        // reaches its threshold (2 Chinese, 6 digits, 4 letters), and the overall kind is appended
        // last. Example cn=2, num=12, letter=4: 12/2=6, so the list gets NUMBER, CN, LETTER,
        // ALPHANUMERIC, then CN_ALPHANUMERIC.
        if (segmentEnum == SegmentEnum.CN_ALPHANUMERIC) {
            if ((float) num / cn >= 5){
                segmentEnumList.add(SegmentEnum.NUMBER);
                if (cn >= 2) {
                    segmentEnumList.add(SegmentEnum.CN);
                }
                if (letter >= 4) {
                    segmentEnumList.add(SegmentEnum.LETTER);
                }
            } else if ((float) cn / num >= 5) {
                segmentEnumList.add(SegmentEnum.CN);
                if (num >= 6) {
                    segmentEnumList.add(SegmentEnum.NUMBER);
                }
                if (letter >= 4) {
                    segmentEnumList.add(SegmentEnum.LETTER);
                }
            } else {
                if (num >= 6) {
                    segmentEnumList.add(SegmentEnum.NUMBER);
                }
                if (letter >= 4) {
                    segmentEnumList.add(SegmentEnum.LETTER);
                }
                if (cn >= 2) {
                    segmentEnumList.add(SegmentEnum.CN);
                }
            }
            if (letter >= 4 && num >= 6) {
                segmentEnumList.add(SegmentEnum.ALPHANUMERIC);
            }
            segmentEnumList.add(segmentEnum);
            // The list has just gained an entry, so this returns true.
            return segmentEnumList.size() > 0 ? true : flag;
        } else if (segmentEnum == SegmentEnum.CN_NUMBER) {
            // Same ratio rule without letters, with cn at least 1 here. Example cn=1, num=3:
            // neither ratio reaches 5, and with cn<2 and num<6 only CN_NUMBER is added.
            if ((float) num / cn >= 5){
                segmentEnumList.add(SegmentEnum.NUMBER);
                if (cn >= 2) {
                    segmentEnumList.add(SegmentEnum.CN);
                }
            } else if ((float) cn / num >= 5){
                segmentEnumList.add(SegmentEnum.CN);
                if (num >= 6) {
                    segmentEnumList.add(SegmentEnum.NUMBER);
                }
            } else {
                if (cn >= 2) {
                    segmentEnumList.add(SegmentEnum.CN);
                }
                if (num >= 6) {
                    segmentEnumList.add(SegmentEnum.NUMBER);
                }
            }
            segmentEnumList.add(segmentEnum);
            return segmentEnumList.size() > 0 ? true : flag;
        } else if (segmentEnum == SegmentEnum.ALPHANUMERIC){
            // Both counts are at least 1 here. Example letter=2, num=10: 10/2=5 adds NUMBER,
            // LETTER is skipped because letter<4, then ALPHANUMERIC is appended.
            if ((float) num / letter >= 5){
                segmentEnumList.add(SegmentEnum.NUMBER);
                if (letter >= 4) {
                    segmentEnumList.add(SegmentEnum.LETTER);
                }
            } else if ((float) letter / num >= 5){
                segmentEnumList.add(SegmentEnum.LETTER);
                if (num >= 6) {
                    segmentEnumList.add(SegmentEnum.NUMBER);
                }
            } else {
                if (letter >= 4) {
                    segmentEnumList.add(SegmentEnum.LETTER);
                }
                if (num >= 6) {
                    segmentEnumList.add(SegmentEnum.NUMBER);
                }
            }
            segmentEnumList.add(segmentEnum);
            return segmentEnumList.size() > 0 ? true : flag;
        }

        // Only CN, NUMBER or LETTER reach this switch, because the mixed kinds returned above and
        // IGNORE returned earlier.
        int charLength = letter + cn + num;
        switch (segmentEnum) {
            case ALPHANUMERIC:
                flag = charLength >= 4 ? true : false;
                break;
            case NUMBER:
                flag = charLength >= 6 ? true : false;
                break;
            case CN:
                flag = charLength >= 2 ? true : false;
                break;
            case DATE:
                // 包含年月日，或汉字远多于数字时视为有效
                if ((text.contains("年") && text.contains("月") && text.contains("日"))
                        || (float) cn / num >= 5) {
                    flag = true;
                }
                break;
            case LETTER:
                // A letters-only text is recorded as ALPHANUMERIC unless it contains the two
                // characters 字第, in which case LETTER is kept.
                if (!text.contains("字第")) {
                    segmentEnum = SegmentEnum.ALPHANUMERIC;
                } else {
                    flag = true;
                }
                break;
            default:
                break;
        }
        segmentEnumList.add(segmentEnum);
        return segmentEnumList.size() > 0 ? true : flag;
    }

    /**
     * 判断识别出的文本是否满足数据类型的全部约束条件，没有约束时视为满足
     */
    public static boolean matchesDataConstraints(MatchedText matchedText, int dataTypeEnumValue, DataConstraintsRelation dataConstraintsRelation) {
        // An unknown data type value, or a missing relation, constraint map or relation data type,
        // means no constraints apply, so the match passes.
        LabelDataTypeEnum labelDataTypeEnum = LabelDataTypeEnum.fromValue(dataTypeEnumValue);
        if (labelDataTypeEnum == null) {
            return true;
        }

        if (dataConstraintsRelation == null || dataConstraintsRelation.getDataConstrationsMap() == null
                || dataConstraintsRelation.getDataType() == null) {
            return true;
        }

        Map<String, Object> dataConstraints = dataConstraintsRelation.getDataConstrationsMap();
        if (dataConstraints == null || dataConstraints.size() == 0) {
            return true;
        }

        // rules counts the constraints that were evaluated and matched counts consecutive passes.
        // A failed check resets matched to 0, so the result is true only when every counted rule
        // passed. Example: Greater 2000 passes, then Less 1990 fails, giving rules=2 and
        // matched=0, so false.
        Iterator iterator = dataConstraints.entrySet().iterator();
        int rules = 0;
        int matched = 0;
        if (labelDataTypeEnum == LabelDataTypeEnum.Date_Type){
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                if (entry.getValue() == null) {
                    continue;
                }
                // An empty list passes outright only when it is the map's sole entry; a list among
                // other entries is skipped and not counted.
                if (entry.getValue() instanceof List) {
                    List list = (List) entry.getValue();
                    if (list != null && list.size() == 0 && dataConstraints.size() == 1) {
                        return true;
                    }
                } else {
                    // The rule is counted before the type check, so a value that is neither
                    // Integer nor Long still counts but can never match, and the result becomes
                    // false.
                    rules++;
                    if (!(entry.getValue() instanceof Integer) && !(entry.getValue() instanceof Long)) {
                        continue;
                    }
                    int przDate = ((Number) entry.getValue()).intValue();
                    // The compared number is the first four characters of the text, e.g.
                    // "12345678" gives 1234; a text shorter than four characters or not starting
                    // with four digits throws rather than returning false.
                    long matchedDate= Long.parseLong(matchedText.getText().substring(0,4));
                    DataRangeEnum dataRangeEnum = DataRangeEnum.fromName(entry.getKey());
                    // Range keys that resolve to none of these cases leave matched unchanged after
                    // being counted, so they fail the check.
                    switch (dataRangeEnum) {
                        case Less:
                            if(matchedDate < przDate){
                                matched++;
                            } else {
                                matched = 0;
                            }
                            break;
                        case Less_Than:
                            if(matchedDate <= przDate){
                                matched ++;
                            } else {
                                matched = 0;
                            }
                            break;
                        case Greater:
                            if(matchedDate > przDate){
                                matched ++;
                            } else {
                                matched = 0;
                            }
                            break;
                        case Greater_Than:
                            if(matchedDate >= przDate){
                                matched ++;
                            } else {
                                matched = 0;
                            }
                            break;
                        case Equal:
                            if(matchedDate == przDate){
                                matched ++;
                            } else {
                                matched = 0;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                if (entry.getValue() == null) {
                    continue;
                }
                // Values may be numeric strings, Integer or Long, and a non-numeric string throws
                // NumberFormatException. An empty list is handled as in the date branch, and any
                // other type is skipped without being counted.
                long przLength = 0;
                if (entry.getValue() instanceof String) {
                    przLength = Long.parseLong((String) entry.getValue());
                } else if (entry.getValue() instanceof Integer) {
                    przLength = (int) entry.getValue();
                } else if (entry.getValue() instanceof Long) {
                    przLength = (long) entry.getValue();
                } else if (entry.getValue() instanceof List) {
                    List list = (List) entry.getValue();
                    if (list != null && list.size() == 0 && dataConstraints.size() == 1) {
                        return true;
                    }
                    continue;
                } else {
                    continue;
                }

                rules++;
                DataRangeEnum dataRangeEnum = DataRangeEnum.fromName(entry.getKey());
                long matchedLength = 0;

                // String_Type compares the match's length. MAX_Len and MIN_Len are counted as
                // rules but leave matched alone here, so such a key fails a string match.
                if (labelDataTypeEnum == LabelDataTypeEnum.String_Type) {
                    switch (dataRangeEnum) {
                        case Less:
                            if (matchedText.getLength() < przLength) {
                                matched ++;
                            } else {
                                matched = 0;
                            }
                            break;
                        case Less_Than:
                            if (matchedText.getLength() <= przLength) {
                                matched ++;
                            } else {
                                matched = 0;
                            }
                            break;
                        case Greater:
                            if (matchedText.getLength() > przLength) {
                                matched ++;
                            } else {
                                matched = 0;
                            }
                            break;
                        case Greater_Than:
                            if (matchedText.getLength() >= przLength) {
                                matched ++;
                            } else {
                                matched = 0;
                            }
                            break;
                        case Equal:
                            if (matchedText.getLength() == przLength) {
                                matched ++;
                            } else {
                                matched = 0;
                            }
                            break;
                        case MAX_Len:
                        case MIN_Len:
                        default:
                            break;
                    }
                } else if (labelDataTypeEnum == LabelDataTypeEnum.IntegerFloat_Type_Type) {
                    // Only the integer part is compared: "12.34" splits into "12" and "34", and 12
                    // is used. "1.2.3" splits into three parts and returns false at once, and
                    // non-numeric text throws NumberFormatException.
                    if (matchedText.getText().contains(".")) {
                        String[] matchedNumbers = matchedText.getText().split("\\.");
                        if (matchedNumbers == null || matchedNumbers.length != 2) {
                            return false;
                        }
                        matchedLength = Long.parseLong(matchedNumbers[0]);
                    } else {
                        matchedLength = Long.parseLong(matchedText.getText());
                    }

                    switch (dataRangeEnum) {
                        case Less:
                            if (matchedLength < przLength) {
                                matched ++;
                            } else {
                                matched = 0;
                            }
                            break;
                        case Less_Than:
                            if (matchedLength <= przLength) {
                                matched ++;
                            } else {
                                matched = 0;
                            }
                            break;
                        case Greater:
                            if (matchedLength > przLength) {
                                matched ++;
                            } else {
                                matched = 0;
                            }
                            break;
                        case Greater_Than:
                            if (matchedLength >= przLength) {
                                matched ++;
                            } else {
                                matched = 0;
                            }
                            break;
                        case Equal:
                            if (matchedLength == przLength) {
                                matched ++;
                            } else {
                                matched = 0;
                            }
                            break;

                        case MAX_Len:
                            // MAX_Len and MIN_Len bound the count of fractional digits: "3.145"
                            // has 3, so MAX_Len 2 fails and MIN_Len 2 passes. Text without a
                            // decimal point leaves matched unchanged, so it fails these keys.
                            if (matchedText.getText().contains(".")) {
                                String[] matchedNumbers = matchedText.getText().split("\\.");
                                if (matchedNumbers == null || matchedNumbers.length != 2) {
                                    matched = 0;
                                    break;
                                }
                                if (matchedNumbers[1].length() <= przLength) {
                                    matched ++;
                                } else {
                                    matched = 0;
                                }
                            }
                            break;
                        case MIN_Len:
                            if (matchedText.getText().contains(".")) {
                                String[] matchedNumbers = matchedText.getText().split("\\.");
                                if (matchedNumbers == null || matchedNumbers.length != 2) {
                                    matched = 0;
                                    break;
                                }
                                if (matchedNumbers[1].length() >= przLength) {
                                    matched ++;
                                } else {
                                    matched = 0;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // When no rule was counted, e.g. every value was null or of an unsupported type, this
        // returns false, unlike the empty-map case above, which returns true.
        if(rules >= 1 && rules == matched){
            return true;
        }

        return false;
    }

    /**
     * Luhn 校验，字符个数需不少于 8
     */
    public static boolean isLuhnValid(String text) {
        boolean result = false;
        try {
            // Texts shorter than 8 characters fail. Any non-digit makes Integer.parseInt throw,
            // and the catch below turns that into false.
            if (StringUtil.isEmpty(text) || text.length()<8 ){
                return result;
            }

            char[] chars = text.toCharArray();
            int doubledSum = 0;
            int plainSum = 0;
            // Steps left from the rightmost character by two, adding each digit as is and doubling
            // its left neighbour, minus 9 when the product reaches 10. Example "12345674": plain
            // 4+6+4+2=16, doubled 5+1+6+2=14, total 30, so valid.
            for (int i = chars.length - 1; i >= 0; i -= 2) {
                plainSum += Integer.parseInt(String.valueOf(chars[i]));
                // For an odd length the last step lands on index 0, which has no left neighbour to
                // double.
                if(i != 0){
                    int digit = Integer.parseInt(String.valueOf(chars[i - 1])) * 2;
                    if(digit >= 10){
                        digit -= 9;
                        doubledSum += digit;
                    } else {
                        doubledSum += digit;
                    }
                }
            }

            if (((doubledSum + plainSum) % 10) == 0){
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
