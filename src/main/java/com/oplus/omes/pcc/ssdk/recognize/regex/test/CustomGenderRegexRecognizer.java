/*
 * Recognizes gender values such as m, female, 男 or 1 with a caller-supplied regex, and keeps only
 * values that follow a gender or sex field label. recognize scans each match and requires a label
 * somewhere before the match end, then builds the MatchedText. checkVaidData then checks the value
 * against a fixed list, the gap from the nearest label and what follows the value. checkVaidData
 * reads the value position from the shared Matcher, so it gives correct results only while
 * recognize is iterating.
 */
package com.oplus.omes.pcc.ssdk.recognize.regex.test;

import com.oplus.omes.pcc.ssdk.core.RecognizeOptions;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.recognize.Recognizer;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomGenderRegexRecognizer implements Recognizer {

    private Matcher matcher;

    /**
     * The regex is compiled once per instance, and every call resets the same Matcher.
     */
    public CustomGenderRegexRecognizer(String regex) {
        matcher = Pattern.compile(regex).matcher("");
    }

    private HashSet<String> genderHashSet = null;

    /**
     * Example: in "sex: f" the label starts at 0 and f starts at 5, so the gap of 5 is not above 3
     * + 2 and nothing follows f, and the value passes; "sex:   f" puts f at 7 and fails.
     */
    private boolean checkVaidData(MatchedText matchedText, String orginalText){
        String matchedStr = matchedText.getText().toLowerCase();

        switch (matchedStr) {
            case "male":
            case "m":
            case "female":
            case "f":
            case "男":
            case "女":
            case "1":
            case "0":
            case "2":
            {
                String fieldStr = isIncldeGenderFlags(orginalText);
                //判断是否包含gender/sex
                if (null == fieldStr){
                    return false;
                }
                //判断值与字段起始位置的间隔不超过字段长度加2

                String value = matchedText.getText();
                // The value position comes from the current match; the field is the nearest
                // occurrence starting at or before it.
                int valueStart = matcher.start();
                int fieldStart = orginalText.lastIndexOf(fieldStr, valueStart);
                int valueEnd = valueStart + value.length();
                // 值后剩余超过3个字符时，值后必须是空格
                String nextStr = orginalText.substring(valueEnd,orginalText.length());

                // Example: "sex:f,abcd" leaves 5 characters after f starting with a comma, so the
                // value is rejected; 3 or fewer trailing characters are always allowed.
                if (valueStart - fieldStart > fieldStr.length() + 2
                        || (nextStr != null && nextStr.length() >3 && nextStr.charAt(0) != ' ')
                ) {
                    return false;
                }
                return true;
            }

            default: {
                return false;
            }

        }

    }

    /**
     * Returns the first label, in set iteration order, that occurs anywhere in the text, or null
     * when none does.
     */
    private String isIncldeGenderFlags(String orginalText){
        for (String gender :getGenderHashSet()){
            Integer result = orginalText.indexOf(gender);
            if (result != -1){
                return gender;
            }
        }

        return null;
    }

    /**
     * Built lazily on first use, with only the two labels gender and sex.
     */
    public HashSet<String> getGenderHashSet(){
        if (null == genderHashSet){
            genderHashSet = new HashSet<>(4);
            genderHashSet.add("gender");
            genderHashSet.add("sex");
        }

        return genderHashSet;

    }

    public Matcher getMatcher() {
        return matcher;
    }

    @Override
    public boolean matched(String content) {
        return getMatcher().reset(content).find();
    }

    @Override
    public List<MatchedText> recognize(String content, int startIdx, RecognizeOptions options) {
        Matcher matcher = getMatcher().reset(content);
        LinkedList<MatchedText> returnList = new LinkedList<>();
        while (matcher.find()) {
            String matchedStr = matcher.group();
            int matchedStart = matcher.start();
            int matchedEnd = matcher.end();
            //包含gender字段
            for (String gender : getGenderHashSet()){
                // The label may appear anywhere before the match end, even inside the match, and
                // the break adds each match at most once.
                Integer genderIndex = content.substring(0,matchedEnd).indexOf(gender);
                if (genderIndex != -1){
                    MatchedText matchedText = new MatchedText();
                    matchedText.setText(matchedStr);
                    matchedText.setStart(matchedStart + startIdx);
                    matchedText.setEnd(matchedEnd + startIdx);
                    if (matchedEnd > matchedStart) {
                        matchedText.setLength(matchedEnd-matchedStart);
                    }
                    matchedText.setSenType(options.text);
                    matchedText.setSenLevel(options.start);

                    if (content.length() > 0 || content.equalsIgnoreCase("")) {
                        if (checkVaidData(matchedText, content)) {
                            returnList.add(matchedText);
                        }

                    }

                    break;
                }

            }

        }


        // With no hits the shared immutable empty list is returned.
        return returnList.isEmpty()? Collections.emptyList(): returnList;
    }
}
